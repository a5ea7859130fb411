/*
 * Shows the result screen after a photo feature runs: a rounded preview, a title and follow-up
 * feature entries chosen by the enhance type, a rating or survey area, a horizontal share list and
 * a native ad slot. Launcher.start puts the enhance type into the intent and the survey flag into
 * a static field, then starts the activity, and initViews reads both while binding views into
 * fields and wiring listeners. It ends by requesting the ad, and the ad callbacks onAdReady and
 * onAdStateChanged reuse those view fields, skipping any that are still null. verifyEnvironment
 * checks two substrings read from verifier sources against fixed byte strings and calls the
 * matching fail method on a mismatch or any exception.
 */
package ai.photo.enhancer.photoclear.debug.lan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ai.photo.enhancer.photoclear.R;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.DebugLogHelper;

import b0.CustomTypefaceSpan;

import com.bumptech.glide.load.Transformation;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import g.ChoiceClickListener;
import g.CloseClickListener;
import g.DataDao;
import g.NavigateClickListener;
import g.NoOpClickListener;
import g.OptionClickListener;

import java.nio.charset.Charset;
import java.util.Arrays;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

import config.AdsConfig;
import l.SubscriptionManager;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import n.IntentHelper;

import q9.AppDataStorage;

import kotlin.text.Charsets;

import unnamed.ResultNativeAd;

import v7.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DebugNewResultShareActivity extends BaseActivity implements s9.AdListener, CustomTypefaceSpan.ShareTargetListener {
  public boolean isActive;
  public CustomTypefaceSpan shareAdapter;
  public AppCompatTextView titleText;
  public View commentLayout;
  public View afterRateLayout;
  public View afterFeedbackLayout;
  public AppCompatImageView photoImage;
  /**
   * Drawable id handed to the preview loader in initViews; the lambda there receives it back as
   * its first argument.
   */
  public int placeholderRes = R.drawable.pic_try_enhance1;
  public AppCompatTextView cartoonPhotoText;
  public View cartoonView;
  public AppCompatImageView cartoonImage;
  public View adLayout;
  public View adLoadingView;
  public LinearLayout nativeAdContainer;
  public View toastLayout;
  public View featuredCartoonLayout;
  public View featuredBeautifyLayout;
  public View featuredColorizeLayout;
  public View featuredHdLayout;
  public View featuredDescratchLayout;
  public View featuredRestoreLayout;
  public AppCompatTextView goCartoonText;
  public View goCartoonLayout;
  public ImageView goCartoonIcon;
  public AppCompatTextView nextText;

  /**
   * Holds the enhance type read from the launch intent; getEnhanceType unboxes it on every call.
   */
  public final Lazy<Object> enhanceType$delegate;
  public static final DebugNewResultShareActivity.Launcher launcher;
  /**
   * Static, so it outlives this instance: Launcher.start sets it just before startActivity and it
   * keeps that value until the next start call.
   */
  public static boolean showSurvey;

  public DebugNewResultShareActivity() {
    // The intent is only available once the activity is attached, so the lookup is deferred to the
    // first getEnhanceType call and then cached by the lazy delegate.
    this.enhanceType$delegate = LazyKt.lazy(new Function0<Object>() {
      @Override
      public Object invoke() {
        IntentHelper helper = IntentHelper.IntentExtras;
        Intent intent = DebugNewResultShareActivity.this.getIntent();
        return helper.getEnhanceType(intent);
      }
    });
  }

  /**
   * Called at the end of initViews and again from onAdStateChanged, so it must tolerate views that
   * are not bound yet. When ads may be shown it reveals the ad area and the loading animation and
   * requests a load; otherwise it hides the whole ad area with GONE.
   */
  public final void updateAdVisibility() {
    if (AdsConfig.canShowAds(this)) {
      View adLayout = this.adLayout;
      if (adLayout != null) {
        adLayout.setVisibility(0);
      }

      LinearLayout container = this.nativeAdContainer;
      if (container != null) {
        View adLoadingView = this.adLoadingView;
        if (adLoadingView != null) {
          adLoadingView.setVisibility(0);
        }

        // Passes this activity as the listener, so the loading animation stays visible until
        // onAdReady hides it and shows the ad.
        AppDataStorage.loadAd(ResultNativeAd.Companion.getInstance(), this, container, this, false, 8, null);
      }
    } else {
      View adLayout = this.adLayout;
      if (adLayout != null) {
        adLayout.setVisibility(8);
      }
    }

  }

  @Override
  public void initViews() {
    this.applyWindowInsets(R.id.ll_toolbar);
    this.applyWindowInsets(R.id.ll_toast);
    this.titleText = (AppCompatTextView) this.findViewById(R.id.tv_title);
    IntentHelper helper = IntentHelper.IntentExtras;
    // First matching check wins and later branches are not tested; any type that matches none of
    // them falls through to the same filter_enhance title as the first branch.
    if (helper.isEnhance(this.getEnhanceType())) {
      TextView titleText = this.titleText;
      if (titleText != null) {
        titleText.setText(this.getString(R.string.filter_enhance));
      }
    } else if (helper.isCartoon(this.getEnhanceType())) {
      TextView titleText = this.titleText;
      if (titleText != null) {
        titleText.setText(this.getString(R.string.enhance_cartoon));
      }
    } else if (helper.isBeautify(this.getEnhanceType())) {
      TextView titleText = this.titleText;
      if (titleText != null) {
        titleText.setText(this.getString(R.string.enhance_beautify));
      }
    } else if (this.getEnhanceType() == 9434123) {
      TextView titleText = this.titleText;
      if (titleText != null) {
        titleText.setText(this.getString(R.string.enhance_colorize));
      }
    } else if (helper.isImproveClarity(this.getEnhanceType())) {
      TextView titleText = this.titleText;
      if (titleText != null) {
        titleText.setText(this.getString(R.string.enhance_improve_clarity));
      }
    } else if (helper.isRemoveScratch(this.getEnhanceType())) {
      TextView titleText = this.titleText;
      if (titleText != null) {
        titleText.setText(this.getString(R.string.enhance_remove_scratch));
      }
    } else if (helper.isRestore(this.getEnhanceType())) {
      TextView titleText = this.titleText;
      if (titleText != null) {
        titleText.setText(this.getString(R.string.enhance_restore));
      }
    } else {
      TextView titleText = this.titleText;
      if (titleText != null) {
        titleText.setText(this.getString(R.string.filter_enhance));
      }
    }

    this.photoImage = (AppCompatImageView) this.findViewById(R.id.iv_photo);
    this.commentLayout = this.findViewById(R.id.cl_comment);
    this.afterRateLayout = this.findViewById(R.id.cl_after_rate);
    this.afterFeedbackLayout = this.findViewById(R.id.cl_after_feedback);
    this.cartoonPhotoText = (AppCompatTextView) this.findViewById(R.id.tv_cartoon_photo);
    this.cartoonView = this.findViewById(R.id.view_cartoon);
    this.cartoonImage = (AppCompatImageView) this.findViewById(R.id.iv_cartoon);
    AppCompatImageView enlargeImage = (AppCompatImageView) this.findViewById(R.id.iv_enlarge);
    this.goCartoonText = (AppCompatTextView) this.findViewById(R.id.tv_go_cartoon);
    this.goCartoonLayout = this.findViewById(R.id.ll_go_cartoon);
    this.goCartoonIcon = (ImageView) this.findViewById(R.id.iv_go_cartoon);

    // Enhance results offer cartoon next; every other result offers enhance.
    int goCartoonMode;
    // Only types 1023341 and 1023342 get mode 6321245 and the cartoon label with its icon; every
    // other type gets mode 1023341, so the branch at 196 shows the enhance label and magic wand
    // icon.
    if (this.getEnhanceType() != 1023341 && this.getEnhanceType() != 1023342) {
      helper.isCartoon(this.getEnhanceType());
      goCartoonMode = 1023341;
    } else {
      goCartoonMode = 6321245;
    }

    if (goCartoonMode != 1023341) {
      if (goCartoonMode == 6321245) {
        TextView goCartoonText = this.goCartoonText;
        if (goCartoonText != null) {
          goCartoonText.setText(this.getString(R.string.enhance_cartoon));
        }

        ImageView goCartoonIcon = this.goCartoonIcon;
        if (goCartoonIcon != null) {
          goCartoonIcon.setImageResource(R.drawable.ic_icon_cartoon);
        }
      }
    } else {
      TextView goCartoonText = this.goCartoonText;
      if (goCartoonText != null) {
        goCartoonText.setText(this.getString(R.string.filter_enhance));
      }

      ImageView goCartoonIcon = this.goCartoonIcon;
      if (goCartoonIcon != null) {
        goCartoonIcon.setImageResource(R.drawable.ic_magic_wand);
      }
    }

    this.nextText = (AppCompatTextView) this.findViewById(R.id.tv_next);
    this.adLayout = this.findViewById(R.id.cl_ad);
    this.adLoadingView = this.findViewById(R.id.lottie_ad_load);
    this.nativeAdContainer = (LinearLayout) this.findViewById(R.id.ll_native_ad);
    this.toastLayout = this.findViewById(R.id.ll_toast);
    this.featuredCartoonLayout = this.findViewById(R.id.ll_featured_cartoon);
    this.featuredBeautifyLayout = this.findViewById(R.id.ll_featured_beautify);
    this.featuredColorizeLayout = this.findViewById(R.id.ll_featured_colorize);
    this.featuredHdLayout = this.findViewById(R.id.ll_featured_hd);
    this.featuredDescratchLayout = this.findViewById(R.id.ll_featured_descratch);
    this.featuredRestoreLayout = this.findViewById(R.id.ll_featured_restore);
    // The cartoon teaser is shown only when the type offers a cartoon or face-cartoon option and
    // is not itself a cartoon result. For example, a cartoon result that offers a cartoon option
    // still takes the last branch and is hidden.
    if (!helper.hasCartoonOption(this.getEnhanceType()) && !helper.hasFaceCartoonOption(this.getEnhanceType())) {
      TextView cartoonPhotoText = this.cartoonPhotoText;
      if (cartoonPhotoText != null) {
        cartoonPhotoText.setVisibility(8);
      }

      View cartoonView = this.cartoonView;
      if (cartoonView != null) {
        cartoonView.setVisibility(8);
      }
    } else if (!helper.isCartoon(this.getEnhanceType())) {
      TextView cartoonPhotoText = this.cartoonPhotoText;
      if (cartoonPhotoText != null) {
        cartoonPhotoText.setVisibility(0);
      }

      View cartoonView = this.cartoonView;
      if (cartoonView != null) {
        cartoonView.setVisibility(0);
      }
    } else {
      TextView cartoonPhotoText = this.cartoonPhotoText;
      if (cartoonPhotoText != null) {
        cartoonPhotoText.setVisibility(8);
      }

      View cartoonView = this.cartoonView;
      if (cartoonView != null) {
        cartoonView.setVisibility(8);
      }
    }

    // Either the subscription manager setting or the static flag from Launcher.start replaces the
    // comment block with the survey block. The survey title is filled with the app name before the
    // block is made visible.
    if (SubscriptionManager.instance.get(this).isSurveyEnabled() || showSurvey) {
      View commentLayout = this.commentLayout;
      if (commentLayout != null) {
        commentLayout.setVisibility(8);
      }

      View surveyLayout = this.findViewById(R.id.cl_survey);
      ((AppCompatTextView) this.findViewById(R.id.tv_survey_title))
          .setText(this.getString(R.string.do_you_like_x, this.getString(R.string.ai_enhancer_name)));
      if (surveyLayout != null) {
        surveyLayout.setVisibility(0);
      }
    }

    // The listener classes are shared and told apart by their int argument. For example,
    // ChoiceClickListener is bound with 0, 1, 2 and 3 to back, the HD entry, the negative comment
    // option and the after-feedback close button.
    this.findViewById(R.id.iv_back).setOnClickListener(new ChoiceClickListener(this, 0));
    this.findViewById(R.id.iv_home).setOnClickListener(new NavigateClickListener(this, 1));
    this.findViewById(R.id.ll_result_comment_option_negative).setOnClickListener(new ChoiceClickListener(this, 2));
    this.findViewById(R.id.ll_result_comment_option_positive).setOnClickListener(new OptionClickListener(this, 2));
    this.findViewById(R.id.iv_result_comment_close).setOnClickListener(new CloseClickListener(this, 2));
    this.findViewById(R.id.iv_result_after_rate_close).setOnClickListener(new NavigateClickListener(this, 2));
    this.findViewById(R.id.iv_result_after_feedback_close).setOnClickListener(new ChoiceClickListener(this, 3));
    ImageView cartoonImage = this.cartoonImage;
    if (cartoonImage != null) {
      cartoonImage.setOnClickListener(new OptionClickListener(this, 3));
    }

    View goCartoonLayout = this.goCartoonLayout;
    if (goCartoonLayout != null) {
      // Gets the shared NoOpClickListener instance rather than a listener built with this
      // activity.
      goCartoonLayout.setOnClickListener(NoOpClickListener.INSTANCE);
    }

    TextView nextText = this.nextText;
    if (nextText != null) {
      nextText.setOnClickListener(new NavigateClickListener(this, 3));
    }

    View featuredCartoonLayout = this.featuredCartoonLayout;
    if (featuredCartoonLayout != null) {
      featuredCartoonLayout.setOnClickListener(new OptionClickListener(this, 0));
    }

    View featuredBeautifyLayout = this.featuredBeautifyLayout;
    if (featuredBeautifyLayout != null) {
      featuredBeautifyLayout.setOnClickListener(new CloseClickListener(this, 0));
    }

    View featuredColorizeLayout = this.featuredColorizeLayout;
    if (featuredColorizeLayout != null) {
      featuredColorizeLayout.setOnClickListener(new NavigateClickListener(this, 0));
    }

    View featuredHdLayout = this.featuredHdLayout;
    if (featuredHdLayout != null) {
      featuredHdLayout.setOnClickListener(new ChoiceClickListener(this, 1));
    }

    View featuredDescratchLayout = this.featuredDescratchLayout;
    if (featuredDescratchLayout != null) {
      featuredDescratchLayout.setOnClickListener(new OptionClickListener(this, 1));
    }

    View featuredRestoreLayout = this.featuredRestoreLayout;
    if (featuredRestoreLayout != null) {
      featuredRestoreLayout.setOnClickListener(new CloseClickListener(this, 1));
    }

    // Hide the featured entry of the feature that produced this result.
    switch (this.getEnhanceType()) {
      case 2134523:
      case 2134524: {
        View beautifyLayout = this.featuredBeautifyLayout;
        if (beautifyLayout != null) {
          beautifyLayout.setVisibility(8);
        }
        break;
      }
      case 3632424:
      case 3632425: {
        View hdLayout = this.featuredHdLayout;
        if (hdLayout != null) {
          hdLayout.setVisibility(8);
        }
        break;
      }
      case 4331414:
      case 4331415: {
        View descratchLayout = this.featuredDescratchLayout;
        if (descratchLayout != null) {
          descratchLayout.setVisibility(8);
        }
        break;
      }
      case 5343125:
      case 5343126: {
        View restoreLayout = this.featuredRestoreLayout;
        if (restoreLayout != null) {
          restoreLayout.setVisibility(8);
        }
        break;
      }
      case 6321245:
      case 7331456:
      case 8313227: {
        View cartoonLayout = this.featuredCartoonLayout;
        if (cartoonLayout != null) {
          cartoonLayout.setVisibility(8);
        }
        break;
      }
      case 9434123: {
        View colorizeLayout = this.featuredColorizeLayout;
        if (colorizeLayout != null) {
          colorizeLayout.setVisibility(8);
        }
        break;
      }
      default:
        break;
    }

    androidx.activity.m_2.s(this.placeholderRes, this.photoImage, new Function2<Object, Object, Object>() {
      // Loads the preview with center crop and 19dp rounded corners.
      @Override
      public Object invoke(Object resId, Object imageView) {
        int drawableRes = ((Number) resId).intValue();
        AppCompatImageView targetView = (AppCompatImageView) imageView;
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(DebugNewResultShareActivity.this).load(drawableRes);
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // bitmap and stay visible inside the view bounds.
        @SuppressWarnings("unchecked") Transformation<Bitmap>[] transforms = new Transformation[2];
        transforms[0] = new CenterCrop();
        // Converts 19dp to pixels, rounding half up. For example, density 2.75 gives 52.25 + 0.5 =
        // 52.75, truncated to 52 px, and density 3.0 gives 57.5, truncated to 57 px.
        int radius = (int) (DebugNewResultShareActivity.this.getResources().getDisplayMetrics().density * 19.0F + 0.5);
        transforms[1] = new RoundedCorners(radius);
        return request.transform(transforms).into(targetView);
      }
    });
    // The activity is passed as the context and as the listener for both adapter callbacks, so
    // share selections arrive in onShareTargetSelected.
    this.shareAdapter = new CustomTypefaceSpan(this, this, this);
    RecyclerView shareList = (RecyclerView) this.findViewById(R.id.rcv_share_list);
    // Orientation 0 lays the share targets out horizontally, and false keeps them in normal order
    // rather than reversed.
    shareList.setLayoutManager(new LinearLayoutManager(this, 0, false));
    shareList.setAdapter(this.shareAdapter);
    // Runs last, so adLayout, adLoadingView and nativeAdContainer are already bound when the load
    // request and its callbacks use them.
    this.updateAdVisibility();
  }

  /**
   * The first call triggers the intent read and later calls return the cached value. Calling it
   * before the activity has an intent fails inside that first read.
   */
  public final int getEnhanceType() {
    return ((Number) this.enhanceType$delegate.getValue()).intValue();
  }

  /**
   * The caller receives result code 200. onBackPressed finishes without setting any result.
   */
  public final void finishWithResult() {
    this.setResult(200);
    this.finish();
  }

  @Override
  public void onBackPressed() {
    // Records the exit and raises DataDao.forceExit before finishing. Neither step runs when the
    // screen is closed through finishWithResult.
    SubscriptionManager.instance.get(this).recordExit();
    DataDao.forceExit = true;
    this.finish();
  }

  @Override
  public void onAdReady() {
    // Ad permission is checked again because it can change between the load request and this
    // callback. If ads are no longer allowed, the whole area is hidden instead of showing the
    // loaded ad.
    if (AdsConfig.canShowAds(this)) {
      View adLoadingView = this.adLoadingView;
      if (adLoadingView != null) {
        adLoadingView.setVisibility(8);
      }

      LinearLayout container = this.nativeAdContainer;
      if (container != null) {
        AppDataStorage.showAd(ResultNativeAd.Companion.getInstance(), this, container, false, 4, null);
      }
    } else {
      View adLayout = this.adLayout;
      if (adLayout != null) {
        adLayout.setVisibility(8);
      }
    }
  }

  @Override
  public void onAdImpression() {
  }

  @Override
  public void onAdStateChanged() {
    // Background refreshes are skipped. isForeground comes from the base class, and onAdReady
    // still handles a load that completes normally.
    if (this.isForeground) {
      this.updateAdVisibility();
    }

  }

  @Override
  public void onAdFailed() {
  }

  @Override
  public void onAdClicked() {
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_new_result_share;
  }

  // Compares slices of the app signature with the expected values; a mismatch aborts.
  @Override
  public void verifyEnvironment() {
    long divisor;
    try {
      // Takes the 31 characters at indexes 996 to 1026. A source shorter than 1027 characters
      // throws, and the catch block below turns that into a failure.
      String signaturePart = device.DeviceVerifier.readSource(this).substring(996, 1027);
      Charset charset = Charsets.UTF_8;
      byte[] actualBytes = signaturePart.getBytes(charset);
      byte[] expectedBytes = "7281fcb10da6525a0d997610cd512d6".getBytes(charset);
      // The parity of the clock chooses the mode: an even millisecond does a partial prefix check,
      // an odd one does a full Arrays.equals. The same divisor is reused by the second check.
      long currentTimeMillis = System.currentTimeMillis();
      divisor = 2;
      long remainder = currentTimeMillis % divisor;
      int index = 0;
      if (remainder == 0L) {
        // The upper bound is exclusive, so with 31 bytes limit falls in 0 to 14 and the loop
        // compares indexes 0 through limit, between 1 and 15 bytes.
        int limit = device.DeviceVerifier.random.nextInt(0, actualBytes.length / 2);
        int outcome;
        while (true) {
          if (index > limit) {
            outcome = 134217728;
            break;
          }
          if (actualBytes[index] != expectedBytes[index]) {
            outcome = 16;
            break;
          }
          index++;
        }
        // outcome equals 0x8000000 only when the loop passed limit without a mismatch, so the XOR
        // is zero only then. A mismatch leaves 16, which XORs to a nonzero value and fails.
        if ((outcome ^ 0x8000000) != 0) {
          device.DeviceVerifier.fail();
          throw null;
        }
      } else if (!Arrays.equals(expectedBytes, actualBytes)) {
        device.DeviceVerifier.fail();
        throw null;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
      device.DeviceVerifier.fail();
      throw null;
    }
    // Repeats the same procedure against the second verifier with characters 2070 to 2100 and its
    // own expected bytes. It only runs after the first check passed.
    try {
      String signaturePart = signing.SignatureVerifier.readSource(this).substring(2070, 2101);
      Charset charset = Charsets.UTF_8;
      byte[] actualBytes = signaturePart.getBytes(charset);
      byte[] expectedBytes = "2fda49f0450658b1d2a894e58328df8".getBytes(charset);
      if (System.currentTimeMillis() % divisor == 0L) {
        kotlin.random.Random random = signing.SignatureVerifier.random;
        int half = actualBytes.length / 2;
        int index = 0;
        int limit = random.nextInt(0, half);
        int outcome;
        while (true) {
          if (index > limit) {
            outcome = 134217728;
            break;
          }
          if (actualBytes[index] != expectedBytes[index]) {
            outcome = 16;
            break;
          }
          index++;
        }
        if ((outcome ^ 0x8000000) != 0) {
          signing.SignatureVerifier.fail();
          throw null;
        }
        // A passing partial check returns here, so the full comparison below runs only on odd
        // milliseconds.
        return;
      }
      if (!Arrays.equals(expectedBytes, actualBytes)) {
        signing.SignatureVerifier.fail();
        throw null;
      }
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      signing.SignatureVerifier.fail();
      throw null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy. It empties the shared image cache map and clears its current
    // path, so later screens start without this result's entries.
    cache.ImageCache imageCache = cache.ImageCache.getInstance();
    try {
      imageCache.getMap().clear();
      imageCache.setCurrentPath(null);
    } catch (Throwable throwable) {
      // Failures are reported under the tag "srde" and not rethrown, so teardown always completes.
      log.ErrorLog.INSTANCE.report("srde", throwable);
    }
  }

  @Override
  public void onShareTargetSelected(y9.ShareTarget target) {
  }

  static {
    DebugLogHelper.decode("CnhHci5fOmUYb0VlO3cbdClyOmEgaw==", "PQxlO9wa");
    // Single shared launcher; its constructor ignores the marker argument.
    launcher = new DebugNewResultShareActivity.Launcher(null);
  }

  public static final class Launcher {
    public Launcher(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }

    public final void start(Activity activity, int enhanceType, boolean showSurveyFlag) {
      Intent launchIntent = new Intent(activity, (Class<?>) DebugNewResultShareActivity.class);
      IntentHelper.IntentExtras.putEnhanceType(launchIntent, enhanceType);
      // The static flag is written before startActivity, so the new instance reads it in
      // initViews.
      DebugNewResultShareActivity.showSurvey = showSurveyFlag;
      activity.startActivity(launchIntent);
    }

    // Uses false for showSurveyFlag when bit 4 of the mask is set.
    public static void start$default(DebugNewResultShareActivity.Launcher launcher, Activity activity, int enhanceType, boolean showSurveyFlag, int mask) {
      // For example, mask 4 forces false whatever flag is passed, and mask 0 keeps the caller's
      // value.
      launcher.start(activity, enhanceType, (mask & 4) != 0 ? false : showSurveyFlag);
    }
  }
}
