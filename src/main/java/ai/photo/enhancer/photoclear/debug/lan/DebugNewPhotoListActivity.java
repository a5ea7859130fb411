package ai.photo.enhancer.photoclear.debug.lan;

import ai.photo.enhancer.photoclear.R;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.PhotoListAdapter;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;

import callbacks.DialogCallback;
import callbacks.InvokeRunnable;
import callbacks.ListStateCallback;
import callbacks.ObserverAdapter;
import callbacks.PhotoListCallback;
import callbacks.PhotoSpanSizeLookup;
import callbacks.SheetStateCallback;
import callbacks.ViewRunnable;

import checks.NullChecks;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import core.LazyValue;
import core.LazyValues;

import app.request.StringDecoder;

import decoration.PhotoGridDecoration;

import dialogs.DialogFactory;

import n.IntentHelper;

import androidx.core.content.res.ResourcesCompat;

import functions.NoArgFunction;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import model.PhotoItem;

import app.text2.CustomTypefaceSpan;

import strings.StringReplace;
import strings.StringSearch;

import viewmodel.PhotoListViewModel;
import viewmodel.PrepareTask;

import java.util.Objects;

public final class DebugNewPhotoListActivity extends BaseActivity {

    public static boolean skipDialog;
    public RecyclerView photoRecyclerView;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    public View enhancePicView;
    public TextView titleView;
    public ImageView effectImageView;
    public TextView albumNameView;
    public float slideOffset;
    public View manageAllPhotoView;
    public View bottomSheetLayout;
    public SheetLayoutListener layoutListener;

    public final LazyValue viewModelLazy = LazyValues.of(new ViewModelInitializer());
    public final long animDuration = 350;
    // While true, the sheet grows with the photo list's height
    public boolean autoResize = true;

    public final class SheetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final View targetView;
        public int lastHeight;

        public SheetLayoutListener(View view) {
            StringDecoder.decode("", "");  //NON-NLS
            this.targetView = view;
        }

        public void onGlobalLayout() {
            int height = targetView.getHeight();
            if (height > lastHeight) {
                DebugNewPhotoListActivity activity = DebugNewPhotoListActivity.this;
                if (activity.autoResize) {
                    lastHeight = height;
                    TextView albumName = activity.albumNameView;
                    if (albumName == null) {
                        NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                        throw null;
                    }
                    DebugNewPhotoListActivity.this.updatePeekHeight(height + albumName.getMeasuredHeight()
                            + DebugNewPhotoListActivity.this.getResources().getDimensionPixelSize(R.dimen.cm_dp_18));
                }
            }
        }
    }

    public final PhotoListAdapter adapter = new PhotoListAdapter(new PhotoListAdapter.Listener() {

        public void onLoadRequested() {
            if (DebugNewPhotoListActivity.skipDialog) {
                getViewModel().loadWithActivity(DebugNewPhotoListActivity.this);
            } else {
                getViewModel().loadDefault();
            }
        }

        public void onContentReady() {
            autoResize = false;
            updatePeekHeight(-1);
            final DebugNewPhotoListActivity activity = DebugNewPhotoListActivity.this;
            Objects.requireNonNull(activity);
            final ListStateCallback stateCallback = new ListStateCallback(activity, true);
            getWindow().getDecorView().post(new InvokeRunnable(activity, stateCallback, 0));
            getViewModel().onListReady();
            BottomSheetBehavior<View> sheetBehavior = bottomSheetBehavior;
            if (sheetBehavior == null) {
                NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                throw null;
            }
            sheetBehavior.setHideable(false);
        }

        public void onListEmpty() {
        }

        public void onListRefreshed() {
        }

        public void onItemBound(PhotoItem item) {
            NullChecks.checkParameterNotNull(item, StringDecoder.decode("", ""));  //NON-NLS
        }

        public void onPhotoClick(int i, Uri uri) {
            DebugNewPhotoListActivity activity = DebugNewPhotoListActivity.this;
            IntentHelper types = IntentHelper.INSTANCE;
            Intent intent = getIntent();
            NullChecks.checkExpressionNotNull(intent, StringDecoder.decode("", ""));  //NON-NLS
            DebugPreviewActivity.start(activity, types.getType(intent));
        }
    });

    public final class ViewModelInitializer extends Lambda<Object> implements NoArgFunction {
        public ViewModelInitializer() {
            super(0);
        }

        public Object invoke() {
            Application application = getApplication();
            NullChecks.checkExpressionNotNull(application, StringDecoder.decode("", ""));  //NON-NLS
            return (PhotoListViewModel) new ViewModelProvider.AndroidViewModelFactory(application).create(PhotoListViewModel.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_photo_list;
    }

    @Override
    public void initData() {
        IntentHelper types = IntentHelper.INSTANCE;
        Intent intent = getIntent();
        NullChecks.checkExpressionNotNull(intent, StringDecoder.decode("", ""));  //NON-NLS
        int type = types.getType(intent);
        LiveData photoList = getViewModel().photoList;
        PhotoListCallback callback = new PhotoListCallback(this);
        photoList.observe(this, new ObserverAdapter(callback, 0));
        getViewModel().loadPhotos(type);
        if (!skipDialog) {
            Intent intent2 = getIntent();
            NullChecks.checkExpressionNotNull(intent2, StringDecoder.decode("", ""));  //NON-NLS
            DialogFactory.create(this, types.getType(intent2), new DialogCallback(this)).show();
        }
    }

    @Override
    public void initView() {
        initToolbar(R.id.ll_toolbar);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(findViewById(R.id.standard_bottom_sheet));
        NullChecks.checkExpressionNotNull(behavior, StringDecoder.decode("", ""));  //NON-NLS
        bottomSheetBehavior = behavior;
        View view1 = findViewById(R.id.cv_enhance_pic);
        NullChecks.checkExpressionNotNull(view1, StringDecoder.decode("", ""));  //NON-NLS
        enhancePicView = view1;
        View view2 = findViewById(R.id.cdl_bottom_sheet);
        NullChecks.checkExpressionNotNull(view2, StringDecoder.decode("", ""));  //NON-NLS
        bottomSheetLayout = view2;
        View view3 = findViewById(R.id.tv_title);
        NullChecks.checkExpressionNotNull(view3, StringDecoder.decode("", ""));  //NON-NLS
        titleView = (TextView) view3;
        View view4 = findViewById(R.id.iv_effect);
        NullChecks.checkExpressionNotNull(view4, StringDecoder.decode("", ""));  //NON-NLS
        effectImageView = (ImageView) view4;
        manageAllPhotoView = findViewById(R.id.ll_manage_all_photo);
        View inflate = LayoutInflater.from(this).inflate(R.layout.fragment_new_photo_list, null);
        ((ViewGroup) findViewById(R.id.fl_photo_list_container)).addView(inflate);
        View albumView = findViewById(R.id.tv_album_name);
        NullChecks.checkExpressionNotNull(albumView, StringDecoder.decode("", ""));  //NON-NLS
        albumNameView = (TextView) albumView;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcv_photo_list);
        photoRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(false);
        }
        RecyclerView recyclerView2 = photoRecyclerView;
        if (recyclerView2 != null) {
            recyclerView2.addItemDecoration(new PhotoGridDecoration(this));
        }
        RecyclerView recyclerView3 = photoRecyclerView;
        if (recyclerView3 != null) {
            GridLayoutManager manager = new GridLayoutManager(this, 4);
            manager.setSpanSizeLookup(new PhotoSpanSizeLookup(this, 4));
            recyclerView3.setLayoutManager(manager);
        }
        RecyclerView recyclerView4 = photoRecyclerView;
        if (recyclerView4 != null) {
            recyclerView4.setAdapter(adapter);
        }
        RecyclerView recyclerView5 = photoRecyclerView;
        if (recyclerView5 != null) {
            watchListHeight(recyclerView5);
        }
        final Ref.FloatRef offsetRef = new Ref.FloatRef();
        BottomSheetBehavior<View> sheetBehavior = bottomSheetBehavior;
        if (sheetBehavior == null) {
            NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
            throw null;
        }
        sheetBehavior.setFitToContents(true);
        BottomSheetBehavior<View> sheetBehavior1 = bottomSheetBehavior;
        if (sheetBehavior1 == null) {
            NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
            throw null;
        }
        sheetBehavior1.setHideable(true);
        sheetBehavior1.setState(5);
        BottomSheetBehavior<View> sheetBehavior2 = bottomSheetBehavior;
        if (sheetBehavior2 == null) {
            NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
            throw null;
        }
        final SheetStateCallback sheetCallback = new SheetStateCallback(this, offsetRef);
        sheetBehavior2.addBottomSheetCallback(sheetCallback);
        updatePeekHeight(-1);
        IntentHelper types = IntentHelper.INSTANCE;
        Intent intent = getIntent();
        NullChecks.checkExpressionNotNull(intent, StringDecoder.decode("", ""));  //NON-NLS
        int type = types.getType(intent);
        if (types.isEnhance(type)) {
            TextView title = titleView;
            if (title == null) {
                NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                throw null;
            }
            title.setText(getString(R.string.filter_enhance));
            ImageView effect = effectImageView;
            if (effect == null) {
                NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                throw null;
            }
            effect.setImageResource(R.drawable.pic_effect_enhance);
        } else {
            if (types.isCartoon(type)) {
                TextView title = titleView;
                if (title == null) {
                    NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                    throw null;
                }
                title.setText(getString(R.string.enhance_cartoon));
                ImageView effect = effectImageView;
                if (effect == null) {
                    NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                    throw null;
                }
                effect.setImageResource(R.drawable.pic_effect_cartoon);
            } else {
                if (types.isBeautify(type)) {
                    TextView title = titleView;
                    if (title == null) {
                        NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                        throw null;
                    }
                    title.setText(getString(R.string.enhance_beautify));
                    ImageView effect = effectImageView;
                    if (effect == null) {
                        NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                        throw null;
                    }
                    effect.setImageResource(R.drawable.pic_effect_beauty);
                } else {
                    if (type == 9434123) {
                        TextView title = titleView;
                        if (title == null) {
                            NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                            throw null;
                        }
                        title.setText(getString(R.string.enhance_colorize));
                        ImageView effect = effectImageView;
                        if (effect == null) {
                            NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                            throw null;
                        }
                        effect.setImageResource(R.drawable.pic_effect_colorize);
                    } else {
                        if (types.isImproveClarity(type)) {
                            TextView title = titleView;
                            if (title == null) {
                                NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                                throw null;
                            }
                            title.setText(getString(R.string.enhance_improve_clarity));
                            ImageView effect = effectImageView;
                            if (effect == null) {
                                NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                                throw null;
                            }
                            effect.setImageResource(R.drawable.pic_effect_hd);
                        } else {
                            if (types.isRemoveScratch(type)) {
                                TextView title = titleView;
                                if (title == null) {
                                    NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                                    throw null;
                                }
                                title.setText(getString(R.string.enhance_remove_scratch));
                                ImageView effect = effectImageView;
                                if (effect == null) {
                                    NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                                    throw null;
                                }
                                effect.setImageResource(R.drawable.pic_effect_descratch);
                            } else {
                                if (types.isRestore(type)) {
                                    TextView title = titleView;
                                    if (title == null) {
                                        NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                                        throw null;
                                    }
                                    title.setText(getString(R.string.enhance_restore));
                                    ImageView effect = effectImageView;
                                    if (effect == null) {
                                        NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                                        throw null;
                                    }
                                    effect.setImageResource(R.drawable.pic_effect_restore);
                                } else {
                                    TextView title = titleView;
                                    if (title == null) {
                                        NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                                        throw null;
                                    }
                                    title.setText(getString(R.string.filter_enhance));
                                    ImageView effect = effectImageView;
                                    if (effect == null) {
                                        NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
                                        throw null;
                                    }
                                    effect.setImageResource(R.drawable.pic_effect_enhance);
                                }
                            }
                        }
                    }
                }
            }
        }
        View view5 = enhancePicView;
        if (view5 == null) {
            NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
            throw null;
        }
        view5.setScaleX(1.0f);
        View view6 = enhancePicView;
        if (view6 == null) {
            NullChecks.throwUninitialized(StringDecoder.decode("", ""));  //NON-NLS
            throw null;
        }
        view6.setScaleY(1.0f);
        View toolbar = findViewById(R.id.ll_toolbar);
        toolbar.post(new ViewRunnable(this, toolbar, 0));
        PhotoListViewModel viewModel = getViewModel();
        Objects.requireNonNull(viewModel);
        viewModel.launch(new PrepareTask(viewModel, null));
        View manageView = manageAllPhotoView;
        if (!(manageView != null && manageView.getVisibility() == 0)) {
            View manageView2 = manageAllPhotoView;
            if (manageView2 != null) {
                manageView2.setVisibility(0);
            }
            AppCompatTextView view7 = (AppCompatTextView) findViewById(R.id.tv_manage_all_photo);
            if (view7 != null) {
                String string = getString(R.string.enhance_access_all_photos_ask_gpt);
                NullChecks.checkExpressionNotNull(string, StringDecoder.decode("", ""));  //NON-NLS
                int boldStart = StringSearch.indexOf(string, StringDecoder.decode("", ""), 0, false, 6);  //NON-NLS
                // the end marker's index shifts left once the start marker is removed
                int boldEnd = StringSearch.indexOf(string, StringDecoder.decode("", ""), 0, false, 6) - 3;  //NON-NLS
                CharSequence text = StringReplace.replace(StringReplace.replace(string, StringDecoder.decode("", ""), "", false, 4), StringDecoder.decode("", ""), "", false, 4);  //NON-NLS
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new CustomTypefaceSpan(ResourcesCompat.getFont(this, R.font.poppins_bold)), boldStart, boldEnd, 0);
                view7.setText(spannableString);
            }
        }
    }

    public final PhotoListViewModel getViewModel() {
        return (PhotoListViewModel) viewModelLazy.getValue();
    }

    // Updates the sheet's peek height after layout; -1 takes the supplied value as is
    public final void updatePeekHeight(int i) {
        PeekHeightUpdater updater = new PeekHeightUpdater(i, this);
        getWindow().getDecorView().post(new InvokeRunnable(this, updater, 0));
    }

    public final void watchListHeight(RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = new SheetLayoutListener(recyclerView);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
