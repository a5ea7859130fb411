package ai.photo.enhancer.photoclear.example;

import ai.photo.enhancer.photoclear.view.NewProgressWaveView;

import analytics.Analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.j_2;
import androidx.activity.m_2;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import base.AlertDialogHost;
import base.BaseActivity;

import timing.TimeStamps;

import common.DebugLogHelper;
import common.DelayedAction;

import app.enhancer.data.EnhancerDataRepo;

import dialog.ExitDialog;

import enhance.EnhanceListener;
import enhance.ImageRouter;
import dialogs.ObserverWrapper;

import events.EventParams;


import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

import logging.Logger;

import app.model.EnhancerModel;
import model.ProcessInfo;
import model.ResultInfo;
import app.model.ColorizeModel;

import n.IntentHelper;


import presenter.ProcessPresenter;

import process.ActionCallback;
import process.DialogListener;
import process.PickCallback;
import process.ProcessTimer;
import process.ReloadCallback;

import runtime.ProcessFlags;
import runtime.RefreshRunnable;

import signing.SignatureVerifier;

import style.StyleType;

import kotlin.Unit;

/**
 * 处理流程示例 Activity。
 */
public class ExampleProcessActivity extends BaseActivity implements ProcessPresenter.View {

    public static final String EXTRA_PATH = DebugLogHelper.lookup("", "");
    public static final String EXTRA_ID = DebugLogHelper.lookup("", "");

    public AppCompatImageView imageView;
    public AppCompatTextView progressText;
    public AppCompatTextView hintText;
    public NewProgressWaveView progressView;
    public AppCompatTextView adHintText;
    public boolean dataReady;
    public boolean exitPending;
    public ColorizeModel resultItem;
    public EnhancerModel processedItem;
    public ResultInfo resultInfo;
    public ExitDialog exitDialog;
    public ObserverWrapper backDialog;
    public ProcessPresenter presenter = new ProcessPresenter(this);
    public CountDownTimer countDownTimer;
    public EnhancerModel cachedItem;
    public String mediaUri;
    public String itemName;
    public int styleType;
    public int progressStep;
    public boolean interrupted;
    public boolean exiting;
    public boolean stateFlag;

    public static final Companion Companion = new Companion();

    @Override
    public int getLayoutId() {
        return ai.photo.enhancer.photoclear.R.layout.activity_example_process;
    }

    @Override
    public void loadIntentData() {
        app.security.SignatureVerifier.INSTANCE.check(this);
        // 校验应用签名，不匹配时终止
        try {
            String sig = SignatureVerifier.readSource(this);
            String targetKey = sig.substring(411, 442);
            Charset charset = kotlin.text.Charsets.UTF_8;
            byte[] targetBytes = targetKey.getBytes(charset);
            byte[] actualBytes = "10b3009060355040613025553311330".getBytes(charset);
            if (System.currentTimeMillis() % 2L == 0L) {
                kotlin.random.Random random = SignatureVerifier.random;
                int index = 0;
                int last = random.nextInt(0, targetBytes.length / 2);
                int result;
                while (true) {
                    if (index > last) {
                        result = 134217728;
                        break;
                    }
                    if (targetBytes[index] != actualBytes[index]) {
                        result = 16;
                        break;
                    }
                    index++;
                }
                if ((result ^ 0x8000000) != 0) {
                    SignatureVerifier.fail();
                    throw null;
                }
            } else if (!Arrays.equals(actualBytes, targetBytes)) {
                SignatureVerifier.fail();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SignatureVerifier.fail();
            throw null;
        }
        try {
            IntentHelper helper = IntentHelper.INSTANCE;
            styleType = helper.parseStyle(getIntent());
            if (helper.isPickerStyle(styleType) || helper.isEnhanceStyle(styleType) || helper.isRetouchStyle(styleType)) {
                String path = getIntent().getStringExtra(EXTRA_PATH);
                if (path == null) {
                    path = "";
                }
                mediaUri = path;
                itemName = path;
            } else if (helper.isItemStyle(styleType)) {
                long id = getIntent().getLongExtra(EXTRA_ID, -1L);
                if (id > 0L) {
                    EnhancerDataRepo repo = EnhancerDataRepo.Companion.get(this);
                    cachedItem = repo.find(id);
                    itemName = cachedItem != null ? cachedItem.getOriginPath() : null;
                    if (cachedItem != null) {
                        EnhancerModel item = cachedItem;
                        mediaUri = Uri.fromFile(new File(item.getOriginPath()))
                                .toString();
                    }
                } else {
                    String path = getIntent().getStringExtra(EXTRA_PATH);
                    if (path == null) {
                        path = "";
                    }
                    mediaUri = path;
                    itemName = path;
                }
            }
            startProcessByType();
            try {
                CountDownTimer countDownTimer = this.countDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                this.countDownTimer = new ProcessTimer(this);
                this.countDownTimer.start();
            } catch (Throwable error) {
                Logger.logErrorDebug(error, DebugLogHelper.lookup("", ""));
            }
        } catch (Throwable error) {
            Logger.logErrorDebug(error, DebugLogHelper.lookup("", ""));
            handleProcessError();
        }
    }

    @Override
    public void initViews() {
        initToolbar(ai.photo.enhancer.photoclear.R.id.fl_toolbar);
        this.imageView = (AppCompatImageView) findViewById(ai.photo.enhancer.photoclear.R.id.iv_bg);
        this.progressText = (AppCompatTextView) findViewById(ai.photo.enhancer.photoclear.R.id.tv_progress);
        this.hintText = (AppCompatTextView) findViewById(ai.photo.enhancer.photoclear.R.id.tv_hint_text);
        this.progressView = (NewProgressWaveView) findViewById(ai.photo.enhancer.photoclear.R.id.progress_view);
        this.adHintText = (AppCompatTextView) findViewById(ai.photo.enhancer.photoclear.R.id.tv_ad_hint);
        j_2.n(findViewById(ai.photo.enhancer.photoclear.R.id.iv_back), 0L, view -> {
            ExampleProcessActivity.this.onBackPressed();
            return Unit.INSTANCE;
        }, 1);
        // 生成递增的时间戳，作为背景图加载的缓存签名
        long stamp = Math.max(System.currentTimeMillis(), TimeStamps.last + 1L);
        TimeStamps.last = stamp;
        m_2.s(this.imageView, this.itemName, (view, path) -> {
            AppCompatImageView imageView = (AppCompatImageView) view;
            String previewPath = (String) path;
            return com.bumptech.glide.Glide.with(ExampleProcessActivity.this)
                    .asDrawable()
                    .load(previewPath)
                    .signature(new com.bumptech.glide.signature.ObjectKey(stamp))
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 3)))
                    .into(imageView);
        });
        TextView textView = this.adHintText;
        if (textView != null) {
            textView.setText(getString(ai.photo.enhancer.photoclear.R.string.enhance_photo_processing_tip));
        }
    }

    @Override
    public void onSetupComplete() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 310 && resultCode == 200 && s4.PermissionChecker.hasPermission(this)) {
            this.exiting = false;
            refreshProgressUi();
        }
    }

    @Override
    public void onBackPressed() {
        String eventName = DebugLogHelper.lookup("", "");
        Analytics.INSTANCE.logEvent("sample", eventName, EventParams.DEFAULT);
        if (this.backDialog == null) {
            this.backDialog = ObserverWrapper.create(this, new DialogListener(this));
        }
        ObserverWrapper dialog = this.backDialog;
        if (dialog != null) {
            dialog.showFor(11);
        }
    }

    @Override
    public void onProgress(float progress) {
        if (!this.exiting && !this.interrupted) {
            NewProgressWaveView progressView = this.progressView;
            if (progressView != null) {
                progressView.setProgress(progress);
            }
            float percent = progress * 100;
            boolean isRtl = TextUtils.getLayoutDirectionFromLocale(
                    getResources().getConfiguration().getLocales().get(0)) == View.LAYOUT_DIRECTION_RTL;
            String percentText;
            if (isRtl) {
                percentText = String.format(Locale.US, DebugLogHelper.lookup("", ""), new Object[]{percent});
            } else {
                percentText = String.format(DebugLogHelper.lookup("", ""), new Object[]{percent});
            }
            AppCompatTextView progressText = this.progressText;
            if (progressText != null) {
                progressText.setText(percentText + "%");
            }
            // 进度跨过各阶段阈值时切换提示文案
            int step = Math.round(percent);
            if (this.progressStep + 1 <= 15 && 15 <= step) {
                this.progressStep = 15;
                AppCompatTextView hintText = this.hintText;
                if (hintText != null) {
                    hintText.setText(getString(ai.photo.enhancer.photoclear.R.string.ai_recognizing));
                }
            } else if (this.progressStep + 1 <= 35 && 35 <= step) {
                this.progressStep = 35;
                AppCompatTextView hintText = this.hintText;
                if (hintText != null) {
                    hintText.setText(getString(ai.photo.enhancer.photoclear.R.string.enhance_ready_for_photo_process));
                }
            } else if (this.progressStep + 1 <= 60 && 60 <= step) {
                this.progressStep = 60;
                AppCompatTextView hintText = this.hintText;
                if (hintText != null) {
                    hintText.setText(getString(ai.photo.enhancer.photoclear.R.string.ai_facial_identifying));
                }
            } else if (this.progressStep + 1 <= 75 && 75 <= step) {
                this.progressStep = 75;
                AppCompatTextView hintText = this.hintText;
                if (hintText != null) {
                    hintText.setText(getString(ai.photo.enhancer.photoclear.R.string.enhance_ai_facial_processing));
                }
            } else if (this.progressStep + 1 <= 90 && 90 <= step) {
                this.progressStep = 90;
                AppCompatTextView hintText = this.hintText;
                if (hintText != null) {
                    hintText.setText(getString(ai.photo.enhancer.photoclear.R.string.processing_loading));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        j_2.p(new DelayedAction(this, 5), 500L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountDown();
        this.presenter.release();
        this.exitDialog = null;
        this.backDialog = null;
        this.progressView = null;
    }

    public final void handleResultItem(ColorizeModel resultItem) {
        DebugLogHelper.lookup("", "");
        this.resultItem = resultItem;
        this.dataReady = true;
        refreshProgressUi();
        cancelCountDown();
    }

    public final void startProcessByType() {
        IntentHelper helper = IntentHelper.INSTANCE;
        int style = this.styleType;
        if (helper.isPickerStyle(style)) {
            if (this.mediaUri != null) {
                ImageRouter.processUri(this, android.net.Uri.parse(this.mediaUri), 5, 0, new ActionCallback(this));
            }
        } else if (style == 6321245) {
            startProcessByStyle(StyleType.CARTOON_3D);
        } else if (style == 7331456) {
            startProcessByStyle(StyleType.CARTOON_CHARM);
        } else if (style == 8313227) {
            startProcessByStyle(StyleType.CARTOON_SMILE);
        } else if (helper.isEnhanceStyle(style)) {
            if (this.mediaUri != null) {
                Uri uri = android.net.Uri.parse(this.mediaUri);
                PickCallback callback = new PickCallback(this);
                DebugLogHelper.lookup("", "");
                DebugLogHelper.lookup("", "");
                ImageRouter.enhanceUri(this, null, uri, 0, callback);
            }
        } else if (helper.isRetouchStyle(style)) {
            if (this.mediaUri != null) {
                ImageRouter.processUri(this, android.net.Uri.parse(this.mediaUri), 1, 0, new ReloadCallback(this));
            }
        }
    }

    public final void startProcessByStyle(StyleType styleType) {
        String mediaPath = this.mediaUri;
        if (mediaPath != null) {
            switch (styleType) {
                case CARTOON_3D: {
                    Uri mediaUri2 = Uri.parse(mediaPath);
                    int kind = getStyleCode();
                    EnhanceListener listener = new EnhanceListener() {
                        @Override
                        public void onLog(String message) {
                            DebugLogHelper.lookup("", "");
                            Analytics.INSTANCE.logEvent("sample", message, EventParams.DEFAULT);
                        }

                        @Override
                        public void onStep(int step, int total, long elapsedMs) {
                            ExampleProcessActivity.this.dispatchProgress(step, total, elapsedMs);
                        }

                        @Override
                        public void onError(int code, Throwable throwable) {
                            ExampleProcessActivity.this.handleProcessError();
                        }

                        @Override
                        public void onItemReady(EnhancerModel result) {
                            DebugLogHelper.lookup("", "");
                            ExampleProcessActivity.this.handleImageResult(result);
                        }

                        @Override
                        public void onItemSaved(EnhancerModel result) {
                            DebugLogHelper.lookup("", "");
                        }

                        @Override
                        public void onResultInfoReady(ResultInfo info) {
                            EnhanceListener.DefaultImpls.onResultInfoReady(info);
                        }

                        @Override
                        public void onProcessInfoReady(ProcessInfo info) {
                            EnhanceListener.DefaultImpls.onProcessInfoReady(info);
                        }

                        @Override
                        public void onResultItemReady(ColorizeModel item) {
                            EnhanceListener.DefaultImpls.onResultItemReady(item);
                        }

                        @Override
                        public void onProcessInfoSaved(ProcessInfo info) {
                            EnhanceListener.DefaultImpls.onProcessInfoSaved(info);
                        }

                        @Override
                        public void onResultItemSaved(ColorizeModel item) {
                            EnhanceListener.DefaultImpls.onResultItemSaved(item);
                        }

                        @Override
                        public void onResultInfoSaved(ResultInfo info) {
                            EnhanceListener.DefaultImpls.onResultInfoSaved(info);
                        }
                    };
                    DebugLogHelper.lookup("", "");
                    DebugLogHelper.lookup("", "");
                    DebugLogHelper.lookup("", "");
                    ImageRouter.cartoonizeUri(this, null, mediaUri2, kind, 0, listener);
                    break;
                }

                case CARTOON_CHARM:
                case CARTOON_SMILE: {
                    EnhancerModel item = this.cachedItem;
                    if (item == null) {
                        return;
                    }
                    ImageRouter.cartoonizeItem(this, item, getStyleCode(), 0, new EnhanceListener() {
                        @Override
                        public void onLog(String message) {
                            DebugLogHelper.lookup("", "");
                            Analytics.INSTANCE.logEvent("sample", message, EventParams.DEFAULT);
                        }

                        @Override
                        public void onStep(int step, int total, long elapsedMs) {
                            ExampleProcessActivity.this.dispatchProgress(step, total, elapsedMs);
                        }

                        @Override
                        public void onError(int code, Throwable throwable) {
                            ExampleProcessActivity.this.handleProcessError();
                        }

                        @Override
                        public void onItemReady(EnhancerModel result) {
                            DebugLogHelper.lookup("", "");
                            ExampleProcessActivity.this.handleImageResult(result);
                        }

                        @Override
                        public void onItemSaved(EnhancerModel result) {
                            DebugLogHelper.lookup("", "");
                        }

                        @Override
                        public void onResultInfoReady(ResultInfo info) {
                            EnhanceListener.DefaultImpls.onResultInfoReady(info);
                        }

                        @Override
                        public void onProcessInfoReady(ProcessInfo info) {
                            EnhanceListener.DefaultImpls.onProcessInfoReady(info);
                        }

                        @Override
                        public void onResultItemReady(ColorizeModel resultItem) {
                            EnhanceListener.DefaultImpls.onResultItemReady(resultItem);
                        }

                        @Override
                        public void onProcessInfoSaved(ProcessInfo info) {
                            EnhanceListener.DefaultImpls.onProcessInfoSaved(info);
                        }

                        @Override
                        public void onResultItemSaved(ColorizeModel resultItem) {
                            EnhanceListener.DefaultImpls.onResultItemSaved(resultItem);
                        }

                        @Override
                        public void onResultInfoSaved(ResultInfo info) {
                            EnhanceListener.DefaultImpls.onResultInfoSaved(info);
                        }
                    });
                    break;
                }

                default:
                    break;
            }
        }

    }

    public final int getStyleCode() {
        int style = this.styleType;
        if (style != 6321245) {
            if (style != 7331456) {
                if (style == 8313227) {
                    return 3;
                }
                return 1;
            }
            return 2;
        }
        return 1;
    }

    public final void showExitDialog() {
        String eventName = DebugLogHelper.lookup("", "");
        Analytics.INSTANCE.logEvent("sample", eventName, EventParams.DEFAULT);
        this.exiting = true;
        ObserverWrapper backDialog = this.backDialog;
        boolean isBackDialogShowing = backDialog != null && backDialog.isShowing();
        if (isBackDialogShowing) {
            this.exitPending = true;
        } else {
            if (this.exitDialog == null) {
                this.exitDialog = ExitDialog.FACTORY.create(this, false,
                        new ExitDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                Activity activity = ExampleProcessActivity.this;
                                ProcessFlags.userExited = true;
                                activity.finish();
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
            }
            AlertDialogHost host = this.exitDialog;
            if (host != null) {
                host.show();
            }
        }
    }

    public final void cancelCountDown() {
        try {
            CountDownTimer countDownTimer = this.countDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            this.countDownTimer = null;
        } catch (Throwable error) {
            Logger.logErrorDebug(error, DebugLogHelper.lookup("", ""));
        }
    }

    public final void handleImageResult(EnhancerModel item) {
        EnhancerModel item2 = item;
        DebugLogHelper.lookup("", "");
        this.processedItem = item2;
        this.dataReady = true;
        refreshProgressUi();
        cancelCountDown();
    }

    public final void handleProcessError() {
        Dialog dialog = this.exitDialog;
        boolean isShowing;
        if (dialog != null) {
            isShowing = dialog.isShowing();
        } else {
            isShowing = false;
        }
        if (!isShowing) {
            showExitDialog();
        }
    }

    public final void dispatchProgress(int percent, int total, long elapsedMs) {
        ProcessPresenter.updateProgress(this.presenter,
                (float) percent / 100.0F, (float) total / 100.0F, elapsedMs, null, 8);
    }

    @SuppressLint({"SetTextI18n"})
    public final void refreshProgressUi() {
        if (!this.exiting) {
            if (this.dataReady) {
                if (!(this.exitDialog != null && this.exitDialog.isShowing())) {
                    boolean isRtl = TextUtils.getLayoutDirectionFromLocale(
                            getResources().getConfiguration().getLocales().get(0)) == View.LAYOUT_DIRECTION_RTL;
                    String percentText;
                    if (isRtl) {
                        percentText = String.format(Locale.US, DebugLogHelper.lookup("", ""), new Object[]{100});
                    } else {
                        percentText = String.format(DebugLogHelper.lookup("", ""), new Object[]{100});
                    }
                    AppCompatTextView progressText = this.progressText;
                    if (progressText != null) {
                        progressText.setText(percentText + "%");
                    }
                    this.presenter.release();
                    NewProgressWaveView progressView = this.progressView;
                    if (progressView != null) {
                        progressView.setProgress(1.0F);
                    }
                    NewProgressWaveView progressView2 = this.progressView;
                    if (progressView2 != null) {
                        progressView2.postDelayed(new RefreshRunnable(this, 1), 500L);
                    }
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Activity activity, int requestCode, String path, int styleCode) {
            DebugLogHelper.lookup("", "");
            Intent intent = new Intent(activity, ExampleProcessActivity.class);
            intent.putExtra(DebugLogHelper.lookup("", ""), path);
            IntentHelper.INSTANCE.putStyle(intent, styleCode);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
