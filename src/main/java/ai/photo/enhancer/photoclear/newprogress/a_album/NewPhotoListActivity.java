package ai.photo.enhancer.photoclear.newprogress.a_album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import ai.photo.enhancer.photoclear.R;

import kotlin.jvm.internal.Intrinsics;

import b.LocaleHelper;
import common.DebugLogHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.iap.IapRepo;

import app.analytics.EventLogger;

import f.SessionManager;

import g.DataDao;
import g.DispatchRunnable;

import h.ClickAction;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kk.CameraCapture;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

import l.EnhanceConfig;
import l.ResumeHelper;

import app.security.SignatureVerifier;

import n.DismissAction;
import n.ModeChangeAction;
import n.PhotoListFragment;
import n.RefreshCallback;
import n.IntentHelper;
import n.SheetLayoutAction;
import n.ToolbarLayoutAction;

import org.json.JSONObject;

import app.album.ui.ProcessTypes;
import app.ui.dialog.WebDialog;

import n.PhotoListFragment.PhotoAdapter;

import kotlin.text.Charsets;

import v7.BaseActivity;

import app.device.PermissionUtils;
import app.device.DebounceKt;

import yh.IntegrityCheck;

import kotlin.Unit;

import androidx.core.content.ContextCompat;
import log.LogUtil;

public final class NewPhotoListActivity extends BaseActivity {


    public static final NewPhotoListActivity.Companion Companion = new NewPhotoListActivity.Companion(null);
    public static final String EXTRA_REFRESH = DebugLogHelper.b("", "");

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public static void startWithDefaults(NewPhotoListActivity.Companion companion, Context context, int i, boolean z, int i2) {
            if ((i2 & 4) != 0) {
                z = true;
            }
            companion.start(context, i, z);
        }

        public final void start(Context context, int mode, boolean refresh) {
            Intrinsics.checkNotNullParameter(context, DebugLogHelper.b("", ""));
            Intent intent = new Intent(context, NewPhotoListActivity.class);
            intent.putExtra(DebugLogHelper.b("", ""), refresh);
            intent.setFlags(67108864);
            IntentHelper.IntentExtras.putExtra(intent, mode);
            context.startActivity(intent);
        }
    }

    public static final String KEY_FLAG_ONE = DebugLogHelper.b("", "");
    public static final String KEY_FLAG_TWO = DebugLogHelper.b("", "");
    public int mode;
    public AppCompatTextView titleView;
    public AppCompatImageView faqView;
    public AppCompatImageView effectImageView;
    public View manageAllView;
    public AppCompatTextView manageTextView;
    public View enhancePicView;
    public PhotoListFragment photoListFragment;
    public CoordinatorLayout bottomSheetContainer;
    public BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;
    public View dragView;
    public android.app.Dialog albumDialog;
    public boolean wasRestored;
    public boolean wasRestoredTwo;
    public boolean firstResume = true;
    public long animationDuration = 350L;
    public String promptText = "";

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Integer action = ev != null ? Integer.valueOf(ev.getAction()) : null;
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            if (dragView != null) {
                int[] dragPos = new int[2];
                dragView.getLocationOnScreen(dragPos);
                if (ev.getY() >= dragPos[1] && ev.getY() <= (dragPos[1] + dragView.getHeight())) {
                    if (bottomSheetBehavior != null) {
                        bottomSheetBehavior.setDraggable(true);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private final class SheetListener implements PhotoListFragment.SheetCallback {
        @Override
        public void changeMode(int toMode) {
            ModeChangeAction modeChange = new ModeChangeAction(toMode, NewPhotoListActivity.this);
            if (bottomSheetContainer != null) {
                bottomSheetContainer.post(new DispatchRunnable(
                        NewPhotoListActivity.this,
                        modeChange,
                        1));
            }
        }

        @Override
        public void lockSheet() {
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.setDraggable(false);
            }
        }

        @Override
        public void expandSheet() {
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.setState(3);
            }
        }

        @Override
        public boolean isSheetExpanded() {
            return bottomSheetBehavior != null && bottomSheetBehavior.getState() == 3;
        }

        @Override
        public boolean isCartoonFlow() {
            return IntentHelper.IntentExtras.isCartoon(mode);
        }

        @Override
        public void withSheetOffset(Function1<? super Float, Unit> onProgress) {
            DebugLogHelper.b("", "");
            if (bottomSheetContainer != null) {
                bottomSheetContainer.post(new DispatchRunnable(NewPhotoListActivity.this, onProgress, 1));
            }
        }
    }

    public final NewPhotoListActivity.SheetListener sheetListener = new NewPhotoListActivity.SheetListener();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_photo_list;
    }

    @Override
    public void initData() {
        SignatureVerifier.INSTANCE.init(this);

        // 校验签名
        try {
            String signature = IntegrityCheck.b(this).substring(2696, 2727);
            Intrinsics.checkNotNullExpressionValue(signature, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(actual, "this as java.lang.String).getBytes(charset)");
            byte[] expected = "bb59863bf61e001774602f79732a776".getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(expected, "this as java.lang.String).getBytes(charset)");
            if (System.currentTimeMillis() % 2 == 0L) {
                int lastIndex = IntegrityCheck.b.c(0, actual.length / 2);
                int index = 0;
                int result;
                while (true) {
                    if (index > lastIndex) {
                        result = 134217728;
                        break;
                    }
                    if (actual[index] != expected[index]) {
                        result = 16;
                        break;
                    }
                    index++;
                }
                if ((result ^ 0x8000000) != 0) {
                    IntegrityCheck.a();
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityCheck.a();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            IntegrityCheck.a();
            throw null;
        }

        setStatusBarColor(ContextCompat.getColor(this, R.color.color_1c1c20));

        IntentHelper intentHelper = IntentHelper.IntentExtras;
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, DebugLogHelper.b("", ""));
        mode = intentHelper.getFilterType(intent);

        if (DataDao.photoListRefreshPending) {
            DataDao.photoListRefreshPending = false;
        }

        SessionManager.Companion.getInstance(this);
        String enhPromptRegionJson = EnhanceConfig.Companion.getInstance().promptRegionJson;// 获取配置字符串
        String lowerCase = getResources().getConfiguration().getLocales().get(0).getLanguage();
        Intrinsics.checkNotNullExpressionValue(lowerCase, DebugLogHelper.b("", ""));
        String lang = LocaleHelper.b("Gk98VA==", "T6H3yqHr", Locale.ROOT, lowerCase, Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lang, DebugLogHelper.b("", ""));
        boolean promptShow =  false;
        if (!(enhPromptRegionJson.length() == 0)) {
            try {
                JSONObject jsonObject = new JSONObject(enhPromptRegionJson);
                if (jsonObject.has(lang)) {
                    Object optValue = jsonObject.opt(lang);
                    String optString = optValue != null ? optValue.toString() : null;
                    promptShow = Intrinsics.areEqual(optString, DebugLogHelper.b("", ""));
                }
            } catch (Throwable e10) {
                LogUtil.logError(DebugLogHelper.b("", ""), e10);
            }
        }
        promptText = promptShow ? EnhanceConfig.Companion.getInstance().prompt : "";
        logPageState();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews() {
        setupToolbar(R.id.ll_toolbar);
        titleView = findViewById(R.id.tv_title);
        faqView = findViewById(R.id.iv_faq);

        if (mode == 1023341 || mode == 1023342) {
            if (faqView != null) {
                faqView.setVisibility(View.VISIBLE);
            }
        } else {
            if (faqView != null) {
                faqView.setVisibility(View.GONE);
            }
        }
        ConstraintLayout clContent = findViewById(R.id.cl_content);
        enhancePicView = findViewById(R.id.cv_enhance_pic);
        effectImageView = findViewById(R.id.iv_effect);

        bottomSheetContainer = findViewById(R.id.cdl_bottom_sheet);

        ConstraintLayout standardBottomSheet = findViewById(R.id.standard_bottom_sheet);

        dragView = findViewById(R.id.view_drag);
        manageAllView = findViewById(R.id.ll_manage_all_photo);
        manageTextView = findViewById(R.id.tv_manage_photo);

        showPhotoListFragment();

        if (faqView != null) {
            DebounceKt.setDebouncedClickAction(faqView, 0L, false, view -> {
                Intrinsics.checkNotNullParameter(view, DebugLogHelper.b("", ""));
                EventLogger.log(DebugLogHelper.b("", ""));
                DebugLogHelper.b("", "");
                WebDialog faqDialog = new WebDialog(NewPhotoListActivity.this);
                faqDialog.initContent();
                faqDialog.setOnDismissListener(new DismissAction(NewPhotoListActivity.this, 0));
                faqDialog.show();
                return Unit.INSTANCE;
            });
        }
        View backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(new ClickAction(this, 2));

        //底部弹窗初始化
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.standard_bottom_sheet));

        Ref.FloatRef holder = new Ref.FloatRef();
        if (bottomSheetContainer != null) {
            bottomSheetContainer.post(new SheetLayoutAction(this, holder, 0));
        }

        if (enhancePicView != null) {
            enhancePicView.setScaleX(1f);
        }
        if (enhancePicView != null) {
            enhancePicView.setScaleY(1f);
        }

        View llToolBar = findViewById(R.id.ll_toolbar);
        llToolBar.post(new ToolbarLayoutAction(this, llToolBar, 0));

    }

    public float cachedOffset = -1f;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoListFragment fragment = photoListFragment;
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                if (requestCode == 2000) {
                    if (resultCode != 1000) {
                        if (resultCode == 1001 && fragment.isPermissionDeniedForGood(activity)) {
                            PermissionUtils.INSTANCE.openAppSettings(activity);
                        }
                    } else if (fragment.isPermissionDeniedForGood(activity)) {
                        PermissionUtils.INSTANCE.openAppSettings(activity);
                    } else {
                        fragment.requestPermissionAgain(activity);
                    }
                } else {
                    DebugLogHelper.b("", "");
                    String fileName = DebugLogHelper.b("", "");
                    String path = activity.getFilesDir() + DebugLogHelper.b("", "")
                            + fileName + DebugLogHelper.b("", "");
                    File photoFile;
                    // 拍照返回时优先使用已记录的文件
                    if (requestCode == 7934 && resultCode == -1) {
                        photoFile = CameraCapture.captureFile;
                        if (photoFile == null) {
                            photoFile = new File(path);
                            if (photoFile.length() == 0L) {
                                photoFile = null;
                            }
                        }
                    } else {
                        photoFile = null;
                    }
                    if (photoFile != null) {
                        String filePath = photoFile.getPath();
                        Intrinsics.checkNotNullExpressionValue(filePath, DebugLogHelper.b("", ""));
                        fragment.pickCameraPhoto(filePath);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        EventLogger.log(DebugLogHelper.b("", ""));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            wasRestored = savedInstanceState.getBoolean(KEY_FLAG_ONE, false);
            wasRestoredTwo = savedInstanceState.getBoolean(KEY_FLAG_TWO, false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int newMode = IntentHelper.IntentExtras.getFilterType(intent);
            mode = newMode;
            PhotoListFragment fragment = photoListFragment;
            if (fragment != null) {
                fragment.mode = newMode;
                PhotoAdapter adapter = fragment.photoAdapter;
                if (adapter != null) {
                    adapter.changeMode(newMode);
                }
                RecyclerView recyclerView = fragment.photoGrid;
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                PhotoListFragment.reload(fragment, false, new RefreshCallback(fragment), 1);
            }
            updateHeader();
            if (intent.getBooleanExtra(EXTRA_REFRESH, true)) {
                logPageState();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, DebugLogHelper.b("", ""));
        Intrinsics.checkNotNullParameter(grantResults, DebugLogHelper.b("", ""));
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PhotoListFragment fragment = photoListFragment;
        if (fragment != null) {
            fragment.handlePermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, DebugLogHelper.b("", ""));
        super.onRestoreInstanceState(savedInstanceState);
        PhotoListFragment fragment = photoListFragment;
        if (fragment != null) {
            fragment.sheetCallback = sheetListener;
        }
        IntentHelper intentHelper = IntentHelper.IntentExtras;
        int savedMode = savedInstanceState.getInt(PhotoListFragment.ARG_MODE, 404);
        intentHelper.getTypeName(savedMode);
        mode = savedMode;
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, DebugLogHelper.b("", ""));
        intentHelper.putExtra(intent, mode);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume && photoListFragment == null) {
            showPhotoListFragment();
        }
        firstResume = false;
        ResumeHelper.Companion.create(this).countResume();
        if (DataDao.photoListRefreshPending) {
            DataDao.photoListRefreshPending = false;
            logPageState();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, DebugLogHelper.b("", ""));
        super.onSaveInstanceState(outState);
        IntentHelper intentHelper = IntentHelper.IntentExtras;
        int mode = this.mode;
        DebugLogHelper.b("", "");
        intentHelper.getTypeName(mode);
        outState.putInt(PhotoListFragment.ARG_MODE, mode);
        outState.putBoolean(KEY_FLAG_ONE, wasRestored);
        outState.putBoolean(KEY_FLAG_TWO, wasRestoredTwo);
    }

    public final void logPageState() {
        StringBuilder builder = new StringBuilder().append(DebugLogHelper.b("", ""))
                .append(IntentHelper.IntentExtras.getTypeName(mode)).append('_');
        String encoded;
        String key;
        if (IapRepo.Companion.get(this).isPro()) {
            encoded = "WQ==";
            key = "alz4rGgH";
        } else {
            encoded = "Tg==";
            key = "qdNKpuSW";
        }
        EventLogger.log(builder.append(DebugLogHelper.b(encoded, key)).toString());
        EventLogger.log(DebugLogHelper.b("", ""));
    }

    public final void updateHeader() {
        IntentHelper intentHelper = IntentHelper.IntentExtras;
        if (intentHelper.isEnhance(mode)) {
            if (titleView != null) {
                titleView.setText(getString(R.string.filter_enhance));
            }
            if (effectImageView != null) {
                effectImageView.setImageResource(R.drawable.pic_effect_enhance);
            }
        } else if (intentHelper.isCartoon(mode)) {
            if (titleView != null) {
                titleView.setText(getString(R.string.enhance_cartoon));
            }
            if (effectImageView != null) {
                effectImageView.setImageResource(R.drawable.pic_effect_cartoon);
            }
        } else if (intentHelper.isBeautify(mode)) {
            if (titleView != null) {
                titleView.setText(getString(R.string.enhance_beautify));
            }
            if (effectImageView != null) {
                effectImageView.setImageResource(R.drawable.pic_effect_beauty);
            }
        } else if (mode == 9434123) {
            if (titleView != null) {
                titleView.setText(getString(R.string.enhance_colorize));
            }
            if (effectImageView != null) {
                effectImageView.setImageResource(R.drawable.pic_effect_colorize);
            }
        } else if (ProcessTypes.INSTANCE.isClarity(mode)) {
            if (titleView != null) {
                titleView.setText(getString(R.string.enhance_improve_clarity));
            }
            if (effectImageView != null) {
                effectImageView.setImageResource(R.drawable.pic_effect_hd);
            }
        } else if (ProcessTypes.INSTANCE.isDescratch(mode)) {
            if (titleView != null) {
                titleView.setText(getString(R.string.enhance_remove_scratch));
            }
            if (effectImageView != null) {
                effectImageView.setImageResource(R.drawable.pic_effect_descratch);
            }
        } else if (ProcessTypes.INSTANCE.isRestore(mode)) {
            if (titleView != null) {
                titleView.setText(getString(R.string.enhance_restore));
            }
            if (effectImageView != null) {
                effectImageView.setImageResource(R.drawable.pic_effect_restore);
            }
        } else {
            if (titleView != null) {
                titleView.setText(getString(R.string.filter_enhance));
            }
            if (effectImageView != null) {
                effectImageView.setImageResource(R.drawable.pic_effect_enhance);
            }
        }

        // 画质增强模式显示问号，其他模式隐藏
        if (intentHelper.isEnhance(mode)) {
            if (faqView != null) {
                faqView.setVisibility(View.VISIBLE);
            }
        } else {
            if (faqView != null) {
                faqView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void showPhotoListFragment() {
        try {
            PhotoListFragment fragment = new PhotoListFragment();
            Bundle bundle = new Bundle();
            IntentHelper intent = IntentHelper.IntentExtras;
            int mode = this.mode;
            DebugLogHelper.b("", "");
            intent.getTypeName(mode);
            bundle.putInt(PhotoListFragment.ARG_MODE, mode);
            fragment.setArguments(bundle);
            fragment.sheetCallback = sheetListener;
            FragmentManager fm = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fl_photo_list_container, fragment);
            transaction.commitAllowingStateLoss();
            photoListFragment = fragment;
        } catch (Exception e10) {
            LogUtil.logError(DebugLogHelper.b("", ""), e10);
        }
    }

}
