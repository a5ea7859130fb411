package ai.photo.enhancer.photoclear.debug.lan;

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultPhotoCompareView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.j_2;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.AlertDialogHost;
import v7.BaseActivity;

import l.SubscriptionManager;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import common.ActivityClickHandler;
import common.ActivityDelayedTask;
import common.ActivityTask;
import app.request.StringDecoder;

import dialog.BackPopup;
import a0.ScreenPopup;

import n.IntentHelper;

import files.UriFileUtils;

import fonts.FontResources;

import items.ResultItem;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import listeners.CartoonClickListener;
import listeners.CompareTouchListener;
import listeners.ResultClickListener;
import listeners.ResultExtraClickListener;

import logging.Logger;

import app.pairs.StringPair;

import premium.PremiumGate;

import presets.PresetRepository;
import presets.ThumbLoader;

import kotlin.random.Random;

import ref.PressState;


import app.text2.CustomTypefaceSpan;

import store.ImageStore;

import adapter.ThumbAdapter;

public final class DebugNewResultActivity extends BaseActivity implements ThumbAdapter.OnThumbSelectedListener {
   public static final String EXTRA_MODE = StringDecoder.decode("", "");
   public static final DebugNewResultActivity.Companion Companion = new DebugNewResultActivity.Companion(null);
   public final int placeholderRes;
   public AppCompatTextView tab1xText;
   public AppCompatTextView tab3xText;
   public View comparePicView;
   public NewResultPhotoCompareView photoCompareView;
   public AppCompatTextView tipsText;
   public RecyclerView thumbList;
   public View picWatermarkView;
   public AppCompatImageView picWatermarkImage;
   public AppCompatImageView cartoonRemoveWatermarkImage;
   public View cartoonFilterLayout;
   public View toonLayout;
   public View charmLayout;
   public View smileLayout;
   public AppCompatImageView toonImage;
   public AppCompatTextView toonText;
   public AppCompatImageView charmImage;
   public AppCompatTextView charmText;
   public AppCompatImageView smileImage;
   public AppCompatTextView smileText;
   public View toonSelectedView;
   public View charmSelectedView;
   public View smileSelectedView;
   public AppCompatTextView proTagText;
   public AppCompatImageView proDiscountImage;
   public AppCompatTextView saveText;
   public View get3xEffectView;
   public Group enhanceModeGroup;
   public Group cartoonWatermarkGroup;
   public View justShowResultView;
   public AppCompatImageView enhanceEditImage;
   public AppCompatImageView cartoonEditWatermarkImage;
   public AppCompatImageView cartoonEditImage;
   public Group enhanceAdjustGuideGroup;
   public Group cartoonAdjustGuideGroup;
   public int mode;
   public int currentMode;
   public ThumbAdapter thumbAdapter;
   public BackPopup backDialog;
   public ScreenPopup modeDialog;
   public String resultPath;
   public boolean isBackPending;
   public boolean isBackPressed;
   public boolean isCartoonFlow;
   public boolean isNotPremium;

   public DebugNewResultActivity() {
      this.placeholderRes = ai.photo.enhancer.photoclear.R.drawable.pic_try_enhance1;
   }

   @Override
   public int getLayoutId() {
      return ai.photo.enhancer.photoclear.R.layout.activity_new_result_show;
   }

   @Override
   public void initData() {
      long divisor;
      try {
         String signaturePart = device.DeviceVerifier.readSource(this).substring(2457, 2488);
         Charset charset = Charsets.UTF_8;
         byte[] bytes = signaturePart.getBytes(charset);
         byte[] expected = "5ae19f608532b43a846e8ce3c0a97ac".getBytes(charset);
         long currentTimeMillis = System.currentTimeMillis();
         divisor = 2;
         long remainder = currentTimeMillis % divisor;
         int index = 0;
         if (remainder == 0L) {
            // on even milliseconds only a random-length prefix is compared
            int limit = device.DeviceVerifier.random.nextInt(0, bytes.length / 2);
            int result;
            while (true) {
               if (index > limit) {
                  result = 134217728;
                  break;
               }
               if (bytes[index] != expected[index]) {
                  result = 16;
                  break;
               }
               index++;
            }
            if ((result ^ 0x8000000) != 0) {
               device.DeviceVerifier.fail();
               throw null;
            }
         } else if (!Arrays.equals(expected, bytes)) {
            device.DeviceVerifier.fail();
            throw null;
         }
      } catch (Exception e1) {
         e1.printStackTrace();
         device.DeviceVerifier.fail();
         throw null;
      }
      try {
         String signaturePart = signing.SignatureVerifier.readSource(this).substring(342, 373);
         Charset charset = Charsets.UTF_8;
         byte[] bytes = signaturePart.getBytes(charset);
         byte[] expected = "170d3232303430383032323131375a1".getBytes(charset);
         if (System.currentTimeMillis() % divisor == 0L) {
            Random generator = signing.SignatureVerifier.random;
            int half = bytes.length / 2;
            int index = 0;
            int limit = generator.nextInt(0, half);
            int result;
            while (true) {
               if (index > limit) {
                  result = 134217728;
                  break;
               }
               if (bytes[index] != expected[index]) {
                  result = 16;
                  break;
               }
               index++;
            }
            if ((result ^ 0x8000000) != 0) {
               signing.SignatureVerifier.fail();
               throw null;
            }
         } else if (!Arrays.equals(expected, bytes)) {
            signing.SignatureVerifier.fail();
            throw null;
         }
      } catch (Exception e1) {
         e1.printStackTrace();
         signing.SignatureVerifier.fail();
         throw null;
      }
      this.mode = this.getIntent().getIntExtra(EXTRA_MODE, 1023341);
      ArrayList<String> paths = ImageStore.Companion.get(this).getPaths();
      ArrayList<ResultItem> items = new ArrayList<>();
      for (String path : paths) {
         ResultItem item = new ResultItem(null, null, null, null, null, 31);
         item.path = path;
         items.add(item);
      }
      items.addAll(PresetRepository.presets);
      ThumbLoader loader = ThumbLoader.Companion.getInstance();
      Context applicationContext = this.getApplicationContext();
      loader.load(applicationContext, items, 5);
      if (!PremiumGate.instance.getState().isPremium(this)) {
         this.isNotPremium = true;
      }
      this.currentMode = this.mode;
   }

   @Override
   public void onThumbSelected(StringPair item, int position, boolean selected) {
      StringDecoder.decode("", "");
      this.reloadComparePic();
   }

   @Override
   @SuppressLint("ClickableViewAccessibility")
   public void initView() {
      this.setStatusBarColor(-16777216, false);
      this.tab1xText = (AppCompatTextView) this.findViewById(ai.photo.enhancer.photoclear.R.id.tv_1x);
      this.tab3xText = (AppCompatTextView) this.findViewById(ai.photo.enhancer.photoclear.R.id.tv_3x);
      this.comparePicView = this.findViewById(ai.photo.enhancer.photoclear.R.id.cv_compare_pic);
      this.photoCompareView = (NewResultPhotoCompareView) this.findViewById(ai.photo.enhancer.photoclear.R.id.result_photo_compare_view);
      this.tipsText = (AppCompatTextView) this.findViewById(ai.photo.enhancer.photoclear.R.id.tv_tips);
      this.thumbList = (RecyclerView) this.findViewById(ai.photo.enhancer.photoclear.R.id.rv_thumb_list);
      this.picWatermarkView = this.findViewById(ai.photo.enhancer.photoclear.R.id.cv_pic_watermark);
      this.picWatermarkImage = (AppCompatImageView) this.findViewById(ai.photo.enhancer.photoclear.R.id.iv_pic_watermark);
      this.cartoonRemoveWatermarkImage = (AppCompatImageView) this.findViewById(ai.photo.enhancer.photoclear.R.id.iv_cartoon_remove_watermark);
      this.cartoonFilterLayout = this.findViewById(ai.photo.enhancer.photoclear.R.id.cl_cartoon_filter);
      this.toonLayout = this.findViewById(ai.photo.enhancer.photoclear.R.id.cl_toon);
      this.charmLayout = this.findViewById(ai.photo.enhancer.photoclear.R.id.cl_charm);
      this.smileLayout = this.findViewById(ai.photo.enhancer.photoclear.R.id.cl_smile);
      this.toonImage = (AppCompatImageView) this.findViewById(ai.photo.enhancer.photoclear.R.id.iv_toon);
      this.toonText = (AppCompatTextView) this.findViewById(ai.photo.enhancer.photoclear.R.id.tv_toon);
      this.charmImage = (AppCompatImageView) this.findViewById(ai.photo.enhancer.photoclear.R.id.iv_charm);
      this.charmText = (AppCompatTextView) this.findViewById(ai.photo.enhancer.photoclear.R.id.tv_charm);
      this.smileImage = (AppCompatImageView) this.findViewById(ai.photo.enhancer.photoclear.R.id.iv_smile);
      this.smileText = (AppCompatTextView) this.findViewById(ai.photo.enhancer.photoclear.R.id.tv_smile);
      this.toonSelectedView = this.findViewById(ai.photo.enhancer.photoclear.R.id.view_toon_selected);
      this.charmSelectedView = this.findViewById(ai.photo.enhancer.photoclear.R.id.view_charm_selected);
      this.smileSelectedView = this.findViewById(ai.photo.enhancer.photoclear.R.id.view_smile_selected);
      this.proTagText = (AppCompatTextView) this.findViewById(ai.photo.enhancer.photoclear.R.id.tv_tag_pro);
      this.proDiscountImage = (AppCompatImageView) this.findViewById(ai.photo.enhancer.photoclear.R.id.iv_pro_discount);
      this.saveText = (AppCompatTextView) this.findViewById(ai.photo.enhancer.photoclear.R.id.tv_save);
      this.get3xEffectView = this.findViewById(ai.photo.enhancer.photoclear.R.id.view_get_3X_effect);
      AppCompatTextView bubbleText = (AppCompatTextView) this.findViewById(ai.photo.enhancer.photoclear.R.id.tv_3x_bubble);
      this.enhanceModeGroup = (Group) this.findViewById(ai.photo.enhancer.photoclear.R.id.group_enhance_mode_tab);
      this.justShowResultView = this.findViewById(ai.photo.enhancer.photoclear.R.id.iv_just_show_result);
      this.enhanceEditImage = (AppCompatImageView) this.findViewById(ai.photo.enhancer.photoclear.R.id.iv_enhance_edit);
      this.cartoonEditWatermarkImage = (AppCompatImageView) this.findViewById(ai.photo.enhancer.photoclear.R.id.iv_cartoon_edit_watermark);
      this.cartoonEditImage = (AppCompatImageView) this.findViewById(ai.photo.enhancer.photoclear.R.id.iv_cartoon_edit);
      this.cartoonWatermarkGroup = (Group) this.findViewById(ai.photo.enhancer.photoclear.R.id.group_cartoon_watermark);
      this.enhanceAdjustGuideGroup = (Group) this.findViewById(ai.photo.enhancer.photoclear.R.id.group_enhance_adjust_guide);
      this.cartoonAdjustGuideGroup = (Group) this.findViewById(ai.photo.enhancer.photoclear.R.id.group_cartoon_adjust_guide);
      TextView tab1x = this.tab1xText;
      if (tab1x != null) {
         tab1x.setOnClickListener(new ResultClickListener(this, 0));
      }

      TextView tab3x = this.tab3xText;
      if (tab3x != null) {
         tab3x.setOnClickListener(new ResultExtraClickListener(this, 0));
      }

      PressState pressState = new PressState();
      View justShowResult = this.justShowResultView;
      if (justShowResult != null) {
         justShowResult.setOnTouchListener(new CompareTouchListener(pressState, this));
      }

      View toon = this.toonLayout;
      if (toon != null) {
         toon.setOnClickListener(new CartoonClickListener(this, 0));
      }

      View charm = this.charmLayout;
      if (charm != null) {
         charm.setOnClickListener(new ResultClickListener(this, 1));
      }

      View smile = this.smileLayout;
      if (smile != null) {
         smile.setOnClickListener(new ResultExtraClickListener(this, 1));
      }

      TextView save = this.saveText;
      if (save != null) {
         save.setOnClickListener(new ActivityClickHandler(this, 2));
      }

      this.findViewById(ai.photo.enhancer.photoclear.R.id.iv_remove_watermark)
         .setOnClickListener(new CartoonClickListener(this, 1));
      this.findViewById(ai.photo.enhancer.photoclear.R.id.iv_back)
         .setOnClickListener(new ResultClickListener(this, 2));
      this.findViewById(ai.photo.enhancer.photoclear.R.id.iv_feedback)
         .setOnClickListener(new ResultExtraClickListener(this, 2));
      IntentHelper typeUtil = IntentHelper.instance;
      if (typeUtil.isCartoonMode(this.mode)) {
         TextView proTag = this.proTagText;
         if (proTag != null) {
            proTag.setVisibility(8);
         }

         ImageView proDiscount = this.proDiscountImage;
         if (proDiscount != null) {
            proDiscount.setVisibility(8);
         }
      }

      if (SubscriptionManager.instance.get(this).isSubscribed(true)) {
         TextView proTag = this.proTagText;
         if (proTag != null) {
            proTag.setVisibility(8);
         }

         ImageView proDiscount = this.proDiscountImage;
         if (proDiscount != null) {
            proDiscount.setVisibility(8);
         }
      } else {
         TextView proTag = this.proTagText;
         if (proTag != null) {
            proTag.setVisibility(8);
         }

         ImageView proDiscount = this.proDiscountImage;
         if (proDiscount != null) {
            proDiscount.setVisibility(0);
         }
      }

      int resId = this.placeholderRes;
      Resources resources = this.getResources();
      Uri placeholderUri = Uri.parse(String.valueOf(Uri.parse(StringDecoder.decode("", "")
            + resources.getResourcePackageName(resId) + "/" + resources.getResourceTypeName(resId) + "/"
            + resources.getResourceEntryName(resId))));

      // copies the placeholder into the result file, then sets up the views for the current mode
      final class LoadResultTask extends SuspendLambda implements Function2<Object, Object, Object> {
         public Object host;
         public Object target;
         public int label;

         public LoadResultTask(Continuation<?> completion) {
            super(2, (Continuation) completion);
         }

         @Override
         public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            return (Continuation<Unit>) (Continuation) new LoadResultTask(completion);
         }

         @Override
         public Object invoke(Object scope, Object continuation) {
            return new LoadResultTask((Continuation<?>) continuation).invokeSuspend(Unit.INSTANCE);
         }

         @Override
         public final Object invokeSuspend(Object result) {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            int state = this.label;
            DebugNewResultActivity target;
            DebugNewResultActivity host;
            if (state != 0) {
               if (state != 1) {
                  throw new IllegalStateException(StringDecoder.decode("", ""));
               }

               target = (DebugNewResultActivity) this.target;
               host = (DebugNewResultActivity) this.host;
               ResultKt.throwOnFailure(result);
            } else {
               ResultKt.throwOnFailure(result);
               host = DebugNewResultActivity.this;
               IntentHelper typeUtil = IntentHelper.instance;
               int startMode = host.mode;
               String outputPath;
               if (typeUtil.isCartoonMode(startMode)) {
                  StringDecoder.decode("", "");
                  outputPath = host.getFilesDir() + StringDecoder.decode("", "");
               } else {
                  int modeValue = DebugNewResultActivity.this.mode;
                  if (typeUtil.isEnhanceMode(modeValue)) {
                     StringDecoder.decode("", "");
                     outputPath = host.getFilesDir() + StringDecoder.decode("", "");
                  } else {
                     StringDecoder.decode("", "");
                     outputPath = host.getFilesDir() + StringDecoder.decode("", "");
                  }
               }

               target = DebugNewResultActivity.this;
               Uri uri = placeholderUri;
               this.host = host;
               this.target = target;
               this.label = 1;
               result = BuildersKt.withContext(Dispatchers.getIO(), new UriFileUtils.CopyUriTask(host, uri, outputPath, null), this);
               if (result == suspended) {
                  return suspended;
               }
            }

            target.resultPath = (String) result;
            IntentHelper typeUtil = IntentHelper.instance;
            int current = DebugNewResultActivity.this.currentMode;
            if (!typeUtil.isEnhanceMode(current)) {
               int startMode = DebugNewResultActivity.this.mode;
               if (!typeUtil.isBeautifyMode(startMode)) {
                  int cartoonCheck = DebugNewResultActivity.this.currentMode;
                  if (typeUtil.isCartoonMode(cartoonCheck)) {
                     DebugNewResultActivity activity = DebugNewResultActivity.this;
                     View picWatermark = activity.picWatermarkView;
                     if (picWatermark != null) {
                        picWatermark.setVisibility(0);
                     }

                     ImageView removeWatermark = activity.cartoonRemoveWatermarkImage;
                     if (removeWatermark != null) {
                        removeWatermark.setVisibility(8);
                     }

                     View cartoonFilter = activity.cartoonFilterLayout;
                     if (cartoonFilter != null) {
                        cartoonFilter.setVisibility(0);
                     }

                     Group watermarkGroup = activity.cartoonWatermarkGroup;
                     if (watermarkGroup != null) {
                        watermarkGroup.setVisibility(0);
                     }

                     ImageView editWatermark = activity.cartoonEditWatermarkImage;
                     if (editWatermark != null) {
                        editWatermark.setVisibility(0);
                     }

                     ImageView enhanceEdit = activity.enhanceEditImage;
                     if (enhanceEdit != null) {
                        enhanceEdit.setVisibility(8);
                     }

                     View justShowResult = activity.justShowResultView;
                     if (justShowResult != null) {
                        justShowResult.setVisibility(8);
                     }

                     Group modeGroup = activity.enhanceModeGroup;
                     if (modeGroup != null) {
                        modeGroup.setVisibility(8);
                     }

                     View comparePic = activity.comparePicView;
                     if (comparePic != null) {
                        comparePic.setVisibility(8);
                     }

                     TextView tips = activity.tipsText;
                     if (tips != null) {
                        tips.setVisibility(8);
                     }

                     TextView proTag = activity.proTagText;
                     if (proTag != null) {
                        proTag.setVisibility(8);
                     }

                     ImageView proDiscount = activity.proDiscountImage;
                     if (proDiscount != null) {
                        proDiscount.setVisibility(8);
                     }

                     AppCompatImageView toonImage = activity.toonImage;
                     if (toonImage != null) {
                        ((RequestBuilder) Glide.with(activity)
                              .load(ai.photo.enhancer.photoclear.R.drawable.pic_result_toon)
                              .transform(new RoundedCornersTransformation((int) (activity.getResources().getDisplayMetrics().density * 15.0F
                              + 0.5), 0, RoundedCornersTransformation.CornerType.TOP))).into(toonImage);
                     }

                     AppCompatImageView charmImage = activity.charmImage;
                     if (charmImage != null) {
                        ((RequestBuilder) Glide.with(activity)
                              .load(ai.photo.enhancer.photoclear.R.drawable.pic_result_charm)
                              .transform(new RoundedCornersTransformation((int) (activity.getResources().getDisplayMetrics().density * 15.0F
                              + 0.5), 0, RoundedCornersTransformation.CornerType.TOP))).into(charmImage);
                     }

                     AppCompatImageView smileImage = activity.smileImage;
                     if (smileImage != null) {
                        ((RequestBuilder) Glide.with(activity)
                              .load(ai.photo.enhancer.photoclear.R.drawable.pic_result_smile)
                              .transform(new RoundedCornersTransformation((int) (activity.getResources().getDisplayMetrics().density * 15.0F
                              + 0.5), 0, RoundedCornersTransformation.CornerType.TOP))).into(smileImage);
                     }

                     DebugNewResultActivity owner = DebugNewResultActivity.this;
                     owner.updateModeUi(owner.currentMode);
                     return Unit.INSTANCE;
                  }

                  int restoreCheck = DebugNewResultActivity.this.currentMode;
                  if (typeUtil.isRestoreMode(restoreCheck)) {
                     DebugNewResultActivity activity = DebugNewResultActivity.this;
                     activity.updateTipsText();
                     ViewGroup thumbView = activity.thumbList;
                     if (thumbView != null) {
                        thumbView.setVisibility(8);
                     }

                     Group modeGroup = activity.enhanceModeGroup;
                     if (modeGroup != null) {
                        modeGroup.setVisibility(8);
                     }

                     TextView proTag = activity.proTagText;
                     if (proTag != null) {
                        proTag.setVisibility(8);
                     }

                     ImageView proDiscount = activity.proDiscountImage;
                     if (proDiscount != null) {
                        proDiscount.setVisibility(8);
                     }

                     DebugNewResultActivity.this.reloadComparePic();
                  }

                  return Unit.INSTANCE;
               }
            }

            DebugNewResultActivity activity = DebugNewResultActivity.this;
            Group modeGroup = activity.enhanceModeGroup;
            if (modeGroup != null) {
               modeGroup.setVisibility(0);
            }

            ImageView enhanceEdit = activity.enhanceEditImage;
            if (enhanceEdit != null) {
               enhanceEdit.setVisibility(0);
            }

            activity.updateTipsText();
            ViewGroup thumbView = DebugNewResultActivity.this.thumbList;
            if (thumbView != null) {
               thumbView.setVisibility(8);
            }

            DebugNewResultActivity.this.updateTabSelection();
            DebugNewResultActivity owner = DebugNewResultActivity.this;
            String path = owner.resultPath;
            if (path != null) {
               ViewGroup shownThumbView = owner.thumbList;
               if (shownThumbView != null) {
                  shownThumbView.setVisibility(0);
               }

               ThumbAdapter adapter = owner.thumbAdapter = new ThumbAdapter(host, host);
               RecyclerView adapterTarget = owner.thumbList;
               if (adapterTarget != null) {
                  adapterTarget.setAdapter(adapter);
               }

               RecyclerView layoutTarget = owner.thumbList;
               if (layoutTarget != null) {
                  layoutTarget.setLayoutManager(new LinearLayoutManager(owner, 0, false));
               }

               ArrayList<StringPair> thumbItems = new ArrayList<>();
               thumbItems.add(new StringPair(path, path));
               thumbItems.add(new StringPair(path, path));
               ThumbAdapter currentAdapter = owner.thumbAdapter;
               if (currentAdapter != null) {
                  currentAdapter.setData(thumbItems, 0);
               }
            }

            return Unit.INSTANCE;
         }
      }

      BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT, new LoadResultTask(null));
      if (typeUtil.isCartoonMode(this.mode)) {
         Group cartoonGuide = this.cartoonAdjustGuideGroup;
         if (cartoonGuide != null) {
            cartoonGuide.setVisibility(0);
         }
      } else if (typeUtil.isEnhanceMode(this.mode) || typeUtil.isBeautifyMode(this.mode)) {
         Group enhanceGuide = this.enhanceAdjustGuideGroup;
         if (enhanceGuide != null) {
            enhanceGuide.setVisibility(0);
         }
      }

   }

   @Override
   public void onBackPressed() {
      this.showBackDialog(true);
   }

   public final void showBackDialog(boolean pressed) {
      this.isBackPressed = pressed;
      IntentHelper typeUtil = IntentHelper.instance;
      boolean enhance = typeUtil.isEnhanceMode(this.mode);
      int type = 12;
      if (enhance || typeUtil.isBeautifyMode(this.mode) || typeUtil.isRestoreMode(this.mode)) {
         if (this.isBackPressed) {
            if (PremiumGate.instance.getState().isPremium(this)) {
               type = 10;
            }
         } else {
            type = 11;
         }
      }

      if (this.backDialog == null) {
         this.backDialog = BackPopup.create(this, type, new BackPopup.Listener() {
            @Override
            public void onExit() {
               DebugNewResultActivity activity = DebugNewResultActivity.this;
               NewResultPhotoCompareView compareView = activity.photoCompareView;
               if (compareView != null) {
                  compareView.release();
               }

               activity.photoCompareView = null;
               activity.backDialog = null;
               activity.modeDialog = null;
               activity.finish();
            }

            @Override
            public void onSave() {
               IntentHelper typeUtil = IntentHelper.instance;
               if (!typeUtil.isEnhanceMode(DebugNewResultActivity.this.mode) && !typeUtil.isBeautifyMode(DebugNewResultActivity.this.mode)
                     && !typeUtil.isRestoreMode(DebugNewResultActivity.this.mode)) {
                  if (typeUtil.isCartoonMode(DebugNewResultActivity.this.mode)) {
                     DebugNewResultActivity activity = DebugNewResultActivity.this;
                     DebugNewResultShareActivity.Launcher.start$default(DebugNewResultShareActivity.launcher, activity, activity.mode,
                           false, 4);
                     AlertDialogHost dialog = DebugNewResultActivity.this.backDialog;
                     if (dialog != null) {
                        dialog.dismiss();
                     }
                  }
               } else {
                  DebugNewResultActivity activity = DebugNewResultActivity.this;
                  activity.isBackPending = true;
                  BackPopup popup = activity.backDialog;
                  if (popup != null) {
                     popup.showProgress();
                  }

                  DebugNewResultActivity owner = DebugNewResultActivity.this;
                  j_2.p(new ActivityDelayedTask(owner, 5), 3000L);
               }

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
         });
      }

      BackPopup popup = this.backDialog;
      if (popup != null) {
         popup.show(type, typeUtil.isRestoreMode(this.mode));
      }

   }

   public final void showModeDialog(int type) {
      if (this.modeDialog == null) {
         this.modeDialog = ScreenPopup.create(this, new ScreenPopup.PopupListener() {
            @Override
            public void onDismiss(int type) {
               if (SubscriptionManager.instance.get(DebugNewResultActivity.this).isSubscribed(true)) {
                  DebugNewResultActivity activity = DebugNewResultActivity.this;
                  j_2.p(new ActivityTask(activity, 3), 500L);
               }

            }

            @Override
            public void onSelected(int type) {
               if (type != 2) {
                  if (type == 3) {
                     DebugNewResultActivity.this.currentMode = 8313227;
                  }
               } else {
                  DebugNewResultActivity.this.currentMode = 7331456;
               }

               DebugNewResultActivity activity = DebugNewResultActivity.this;
               activity.updateModeUi(activity.currentMode);
               ScreenPopup dialog = DebugNewResultActivity.this.modeDialog;
               if (dialog != null) {
                  dialog.dismiss();
               }

            }
         });
      }

      ScreenPopup popup = this.modeDialog;
      if (popup != null) {
         boolean notPremium = !PremiumGate.instance.getState().isPremium(this);
         popup.show(type, notPremium, false);
      }

   }

   public final void updateModeUi(int selectedMode) {
      this.currentMode = selectedMode;
      if (this.isCartoonFlow) {
         AppCompatImageView removeWatermarkImage = this.cartoonRemoveWatermarkImage;
         if (removeWatermarkImage != null) {
            ((RequestBuilder) Glide.with(this).load(this.placeholderRes)
                  .transform(new CenterCrop(), new RoundedCorners((int) (this.getResources().getDisplayMetrics().density * 19.0F + 0.5))))
                  .into(removeWatermarkImage);
         }
      } else {
         AppCompatImageView watermarkImage = this.picWatermarkImage;
         if (watermarkImage != null) {
            Glide.with(this).load(this.placeholderRes).into(watermarkImage);
         }
      }

      TextView toon = this.toonText;
      if (toon != null) {
         toon.setTypeface(FontResources.getFont(this, ai.photo.enhancer.photoclear.R.font.poppins_semibold));
      }

      TextView charm = this.charmText;
      if (charm != null) {
         charm.setTypeface(FontResources.getFont(this, ai.photo.enhancer.photoclear.R.font.poppins_semibold));
      }

      TextView smile = this.smileText;
      if (smile != null) {
         smile.setTypeface(FontResources.getFont(this, ai.photo.enhancer.photoclear.R.font.poppins_semibold));
      }

      View toonSelected = this.toonSelectedView;
      if (toonSelected != null) {
         toonSelected.setVisibility(8);
      }

      View charmSelected = this.charmSelectedView;
      if (charmSelected != null) {
         charmSelected.setVisibility(8);
      }

      View smileSelected = this.smileSelectedView;
      if (smileSelected != null) {
         smileSelected.setVisibility(8);
      }

      if (selectedMode != 6321245) {
         if (selectedMode != 7331456) {
            if (selectedMode == 8313227) {
               TextView smileLabel = this.smileText;
               if (smileLabel != null) {
                  smileLabel.setTypeface(FontResources.getFont(this, ai.photo.enhancer.photoclear.R.font.poppins_bold));
               }

               View smileMarker = this.smileSelectedView;
               if (smileMarker != null) {
                  smileMarker.setVisibility(0);
               }
            }
         } else {
            TextView charmLabel = this.charmText;
            if (charmLabel != null) {
               charmLabel.setTypeface(FontResources.getFont(this, ai.photo.enhancer.photoclear.R.font.poppins_bold));
            }

            View charmMarker = this.charmSelectedView;
            if (charmMarker != null) {
               charmMarker.setVisibility(0);
            }
         }
      } else {
         TextView toonLabel = this.toonText;
         if (toonLabel != null) {
            toonLabel.setTypeface(FontResources.getFont(this, ai.photo.enhancer.photoclear.R.font.poppins_bold));
         }

         View toonMarker = this.toonSelectedView;
         if (toonMarker != null) {
            toonMarker.setVisibility(0);
         }
      }

   }

   public final void reloadComparePic() {
      try {
         NewResultPhotoCompareView compareView = this.photoCompareView;
         if (compareView == null) {
            return;
         }

         String path = this.resultPath;
         if (path == null) {
            return;
         }

         File file = new File(path);
         if (!file.exists()) {
            return;
         }

         compareView.setImages(file, file);
      } catch (Throwable e1) {
         e1.printStackTrace();
      }

   }

   public final void updateTabSelection() {
      IntentHelper typeUtil = IntentHelper.instance;
      if (!typeUtil.isEnhanceMode(this.currentMode) && !typeUtil.isBeautifyMode(this.currentMode)) {
         return;
      }

      if (typeUtil.isEnhanceMode(this.currentMode)) {
         TextView tab1x = this.tab1xText;
         if (tab1x != null) {
            tab1x.setTextColor(-16777216);
         }

         TextView tab3x = this.tab3xText;
         if (tab3x != null) {
            tab3x.setTextColor(-1);
         }

         AppCompatTextView selectedTab = this.tab1xText;
         if (selectedTab != null) {
            selectedTab.setBackgroundResource(ai.photo.enhancer.photoclear.R.drawable.shape_bg_result_show_enhance_mode_selected);
         }

         TextView otherTab = this.tab3xText;
         if (otherTab != null) {
            otherTab.setBackground(null);
         }
      } else if (typeUtil.isBeautifyMode(this.currentMode)) {
         TextView tab1x = this.tab1xText;
         if (tab1x != null) {
            tab1x.setTextColor(-1);
         }

         TextView tab3x = this.tab3xText;
         if (tab3x != null) {
            tab3x.setTextColor(-16777216);
         }

         TextView otherTab = this.tab1xText;
         if (otherTab != null) {
            otherTab.setBackground(null);
         }

         AppCompatTextView selectedTab = this.tab3xText;
         if (selectedTab != null) {
            selectedTab.setBackgroundResource(ai.photo.enhancer.photoclear.R.drawable.shape_bg_result_show_enhance_mode_selected);
         }
      }

      this.reloadComparePic();
   }

   public final void updateTipsText() {
      View comparePic = this.comparePicView;
      if (comparePic != null) {
         comparePic.setVisibility(0);
      }

      TextView tips = this.tipsText;
      if (tips != null) {
         tips.setVisibility(0);
      }

      View justShowResult = this.justShowResultView;
      if (justShowResult != null) {
         justShowResult.setVisibility(0);
      }

      Group watermarkGroup = this.cartoonWatermarkGroup;
      if (watermarkGroup != null) {
         watermarkGroup.setVisibility(8);
      }

      View picWatermark = this.picWatermarkView;
      if (picWatermark != null) {
         picWatermark.setVisibility(8);
      }

      ImageView removeWatermark = this.cartoonRemoveWatermarkImage;
      if (removeWatermark != null) {
         removeWatermark.setVisibility(8);
      }

      View cartoonFilter = this.cartoonFilterLayout;
      if (cartoonFilter != null) {
         cartoonFilter.setVisibility(8);
      }

      String string = this.getString(ai.photo.enhancer.photoclear.R.string.enhance_save_photo_now);
      int highlightStart = StringsKt.indexOf(string, StringDecoder.decode("", ""), 0, false);
      int highlightEnd = StringsKt.indexOf(string, StringDecoder.decode("", ""), 0, false) - 3;
      String plainText = StringsKt.replace(StringsKt.replace(string, StringDecoder.decode("", ""), "", false),
            StringDecoder.decode("", ""), "", false);
      TextView tipsView = this.tipsText;
      if (tipsView != null) {
         try {
            String head = plainText.substring(0, highlightStart);
            String middle = plainText.substring(highlightStart, highlightEnd);
            String tail = plainText.substring(highlightEnd, plainText.length());
            SpannableString headSpan = new SpannableString(head);
            SpannableString middleSpan = new SpannableString(middle);
            SpannableString tailSpan = new SpannableString(tail);
            Typeface headTypeface = FontResources.getFont(this, ai.photo.enhancer.photoclear.R.font.poppins_medium);
            headSpan.setSpan(new CustomTypefaceSpan(headTypeface), 0, headSpan.length(), 0);
            int headColor = ContextCompat.getColor(this, ai.photo.enhancer.photoclear.R.color.color_aaa8b2);
            headSpan.setSpan(new ForegroundColorSpan(headColor), 0, headSpan.length(), 0);
            Typeface middleTypeface = FontResources.getFont(this, ai.photo.enhancer.photoclear.R.font.poppins_bold);
            middleSpan.setSpan(new CustomTypefaceSpan(middleTypeface), 0, middleSpan.length(), 0);
            int middleColor = ContextCompat.getColor(this, ai.photo.enhancer.photoclear.R.color.color_ffc04d);
            middleSpan.setSpan(new ForegroundColorSpan(middleColor), 0, middleSpan.length(), 0);
            Typeface tailTypeface = FontResources.getFont(this, ai.photo.enhancer.photoclear.R.font.poppins_medium);
            tailSpan.setSpan(new CustomTypefaceSpan(tailTypeface), 0, tailSpan.length(), 0);
            int tailColor = ContextCompat.getColor(this, ai.photo.enhancer.photoclear.R.color.color_aaa8b2);
            tailSpan.setSpan(new ForegroundColorSpan(tailColor), 0, tailSpan.length(), 0);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(headSpan).append(middleSpan).append(tailSpan);
            tipsView.setText(builder);
         } catch (Throwable e1) {
            Logger.log(e1, StringDecoder.decode("", ""));
            tipsView.setText(plainText);
         }
      }

   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
      }

      public final void launch(Activity activity, int mode) {
         StringDecoder.decode("", "");
         Intent intent = new Intent(activity, DebugNewResultActivity.class);
         intent.putExtra(StringDecoder.decode("", ""), mode);
         activity.startActivity(intent);
      }
   }
}
