package ai.photo.enhancer.photoclear.example;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.image.SuperImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import ai.photo.enhancer.photoclear.R;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;

import com.airbnb.lottie.LottieAnimationView;

import common.DebugLogHelper;
import common.FeedbackClickListener;

import g.DataDao;

import events.AnalyticsEvents;

import handler.BackClickListener;
import handler.LoadImageTask;
import handler.ProcessClickListener;

import image.ResourceImageSource;

import n.IntentHelper;

import java.nio.charset.Charset;
import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import logging.ErrorLogger;

import security.CertificateChecker;

import app.text2.CustomTypefaceSpan;

import app.analytics.EventLogger;

import verification.CertificateVerifier;

/*
 * 查看示例图片大图
 */
public final class ExamplePreviewActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    public Uri imageUri;

    public AppCompatTextView titleView;
    public AppCompatTextView processView;
    public AppCompatImageView processImageView;

    public final Lazy enhanceTypeLazy$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> {
        return IntentHelper.INSTANCE.readEnhanceType(getIntent());
    });
    public final Lazy imageResIdLazy$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> {
        return (IntentHelper.INSTANCE.isEnhance(this.getEnhanceType()) ? R.drawable.pic_example_enhance
                : IntentHelper.INSTANCE.isColorize(this.getEnhanceType()) ? R.drawable.pic_example_colorize
                : IntentHelper.INSTANCE.isCartoon(this.getEnhanceType()) ? R.drawable.pic_example_cartoon
                : IntentHelper.INSTANCE.isBeautify(this.getEnhanceType()) ? R.drawable.pic_example_beautify
                : R.drawable.pic_home_colorize);
    });

    public final int getEnhanceType() {
        return ((Number) enhanceTypeLazy$delegate.getValue()).intValue();
    }

    public final int getImageResId() {
        return ((Number) imageResIdLazy$delegate.getValue()).intValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_example_preview;
    }

    @Override
    public void initData() {
        int resId = this.getImageResId();
        Resources resources = this.getResources();
        Uri uri = Uri.parse(DebugLogHelper.decode("", "") + resources.getResourcePackageName(resId) + '/' + resources.getResourceTypeName(resId) + '/' + resources.getResourceEntryName(resId));
        if (uri != null) {
            kotlinx.coroutines.BuildersKt.launch(this, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadImageTask(this, uri, null));
        }

        String label = DebugLogHelper.decode("","");
        EventLogger.INSTANCE.logEvent("sample", label, AnalyticsEvents.INSTANCE);

        try {
            String signaturePart = CertificateChecker.getSignature(this).substring(1873, 1904);
            Charset charset = kotlin.text.Charsets.UTF_8;
            byte[] actualBytes = signaturePart.getBytes(charset);
            byte[] expectedBytes = "0b0fb3d00d720d86456a99f8acc73f8".getBytes(charset);
            if (System.currentTimeMillis() % 2 == 0L) {
                // on some runs only a prefix of random length is compared
                int lastIndex = CertificateChecker.random.nextInt(0, actualBytes.length / 2);
                int index = 0;
                int matchFlag;
                while (true) {
                    if (index > lastIndex) {
                        matchFlag = 134217728;
                        break;
                    }
                    if (actualBytes[index] != expectedBytes[index]) {
                        matchFlag = 16;
                        break;
                    }
                    index++;
                }
                if ((matchFlag ^ 0x8000000) != 0) {
                    CertificateChecker.onSignatureMismatch();
                    throw null;
                }
            } else if (!Arrays.equals(expectedBytes, actualBytes)) {
                CertificateChecker.onSignatureMismatch();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CertificateChecker.onSignatureMismatch();
            throw null;
        }

        try {
            String signaturePart = CertificateVerifier.getSignature(this).substring(116, 147);
            Charset charset = kotlin.text.Charsets.UTF_8;
            byte[] actualBytes = signaturePart.getBytes(charset);
            byte[] expectedBytes = "0355040613025553311330110603550".getBytes(charset);
            if (System.currentTimeMillis() % 2 == 0L) {
                // on some runs only a prefix of random length is compared
                int lastIndex = CertificateVerifier.random.nextInt(0, actualBytes.length / 2);
                int index = 0;
                int matchFlag;
                while (true) {
                    if (index > lastIndex) {
                        matchFlag = 134217728;
                        break;
                    }
                    if (actualBytes[index] != expectedBytes[index]) {
                        matchFlag = 16;
                        break;
                    }
                    index++;
                }
                if ((matchFlag ^ 0x8000000) != 0) {
                    CertificateVerifier.onSignatureMismatch();
                    throw null;
                }
                return;
            }
            if (!Arrays.equals(expectedBytes, actualBytes)) {
                CertificateVerifier.onSignatureMismatch();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CertificateVerifier.onSignatureMismatch();
            throw null;
        }
    }

    @Override
    public void initView() {
        BaseActivity.Companion.applyStatusBarColor(this, -16777216);
        setNavigationBarColor(-16777216);
        final AppCompatImageView ivPic = findViewById(R.id.iv_pic);
        SuperImageView superView = (SuperImageView) findViewById(R.id.super_iv);
        this.titleView = (AppCompatTextView) findViewById(R.id.tv_title);
        this.processView = (AppCompatTextView) findViewById(R.id.tv_process);
        this.processImageView = (AppCompatImageView) findViewById(R.id.iv_process);
        LottieAnimationView lavProcessLoading = (LottieAnimationView) findViewById(R.id.lav_loading);
        if (lavProcessLoading != null) {
            lavProcessLoading.playAnimation();
        }
        if (IntentHelper.INSTANCE.isCartoon(getEnhanceType())) {
            superView.setVisibility(View.GONE);
            ivPic.setVisibility(View.VISIBLE);
            ivPic.setImageResource(getImageResId());
        } else {
            superView.setVisibility(View.VISIBLE);
            ivPic.setVisibility(View.GONE);
            superView.setImage(new ResourceImageSource(getImageResId()));
        }
        TextView tvTips = (TextView) this.findViewById(R.id.tv_tips);
        String text;
        if (getEnhanceType() == 1023341) {
            text = this.getString(R.string.filter_enhance);
            TextView title = this.titleView;
            if (title != null) {
                title.setText((CharSequence) text);
            }

            TextView process = this.processView;
            if (process != null) {
                process.setText((CharSequence) text);
            }

            AppCompatImageView processImage = this.processImageView;
            if (processImage != null) {
                processImage.setImageResource(R.drawable.ic_magic_wand);
            }
        } else if (IntentHelper.INSTANCE.isCartoon(getEnhanceType())) {
            text = this.getString(R.string.enhance_cartoon);
            TextView title = this.titleView;
            if (title != null) {
                title.setText((CharSequence) text);
            }

            TextView process = this.processView;
            if (process != null) {
                process.setText((CharSequence) text);
            }

            AppCompatImageView processImage = this.processImageView;
            if (processImage != null) {
                processImage.setImageResource(R.drawable.ic_icon_cartoon);
            }
        } else if (getEnhanceType() == 9434123) {
            text = this.getString(R.string.enhance_colorize);
            AppCompatTextView title = this.titleView;
            if (title != null) {
                title.setText((CharSequence) text);
            }

            TextView process = this.processView;
            if (process != null) {
                process.setText((CharSequence) text);
            }

            AppCompatImageView processImage = this.processImageView;
            if (processImage != null) {
                processImage.setImageResource(R.drawable.ic_magic_colorize);
            }
        } else if (getEnhanceType() == 2134523) {
            text = this.getString(R.string.enhance_beautify);
            TextView title = this.titleView;
            if (title != null) {
                title.setText((CharSequence) text);
            }

            TextView process = this.processView;
            if (process != null) {
                process.setText((CharSequence) text);
            }

            AppCompatImageView processImage = this.processImageView;
            if (processImage != null) {
                processImage.setImageResource(R.drawable.ic_magic_wand);
            }
        } else if (getEnhanceType() == 3632424) {
            text = this.getString(R.string.enhance_improve_clarity);
            AppCompatTextView title = this.titleView;
            if (title != null) {
                title.setText((CharSequence) text);
            }

            TextView process = this.processView;
            if (process != null) {
                process.setText((CharSequence) text);
            }

            AppCompatImageView processImage = this.processImageView;
            if (processImage != null) {
                processImage.setImageResource(R.drawable.ic_magic_wand);
            }
        } else if (getEnhanceType() == 4331414) {
            text = this.getString(R.string.enhance_remove_scratch);
            AppCompatTextView title = this.titleView;
            if (title != null) {
                title.setText((CharSequence) text);
            }

            TextView process = this.processView;
            if (process != null) {
                process.setText((CharSequence) text);
            }

            AppCompatImageView processImage = this.processImageView;
            if (processImage != null) {
                processImage.setImageResource(R.drawable.ic_magic_wand);
            }
        } else if (getEnhanceType() == 5343125) {
            text = this.getString(R.string.enhance_restore);
            AppCompatTextView title = this.titleView;
            if (title != null) {
                title.setText((CharSequence) text);
            }

            AppCompatTextView process = this.processView;
            if (process != null) {
                process.setText((CharSequence) text);
            }

            AppCompatImageView processImage = this.processImageView;
            if (processImage != null) {
                processImage.setImageResource(R.drawable.ic_magic_wand);
            }
        }

        String tipsText = this.getString(R.string.enhance_photos_achieve_results);
        int tipsStartIndex = kotlin.text.StringsKt.indexOf(tipsText, DebugLogHelper.decode("", ""), 0, false);
        int tipsEndIndex = kotlin.text.StringsKt.indexOf(tipsText, DebugLogHelper.decode("", ""), 0, false) - 3;
        String newStr = kotlin.text.StringsKt.replace(tipsText, DebugLogHelper.decode("", ""), "", false);
        String newStrx = kotlin.text.StringsKt.replace(newStr, DebugLogHelper.decode("", ""), "", false);
        if (tvTips != null) {
            try {
                String leadingText = newStrx.substring(0 , tipsStartIndex);
                String highlightText = newStrx.substring(tipsStartIndex , tipsEndIndex);
                String trailingText = newStrx.substring(tipsEndIndex , newStrx.length());
                SpannableString leadingSpan = new SpannableString(leadingText);
                SpannableString highlightSpan = new SpannableString(highlightText);
                SpannableString trailingSpan = new SpannableString(trailingText);
                Typeface poppinsFont = ResourcesCompat.getFont(this, R.font.poppins_medium);
                leadingSpan.setSpan(new CustomTypefaceSpan(poppinsFont), 0, leadingSpan.length(), 0);
                int color = ContextCompat.getColor(this, R.color.color_aaa8b2);
                leadingSpan.setSpan(new ForegroundColorSpan(color), 0, leadingSpan.length(), 0);
                Typeface boldFont = ResourcesCompat.getFont(this, R.font.poppins_bold);
                highlightSpan.setSpan(new CustomTypefaceSpan(boldFont), 0, highlightSpan.length(), 0);
                color = ContextCompat.getColor(this, R.color.color_ffc04d);
                highlightSpan.setSpan(new ForegroundColorSpan(color), 0, highlightSpan.length(), 0);
                Typeface mediumFont = ResourcesCompat.getFont(this, R.font.poppins_medium);
                trailingSpan.setSpan(new CustomTypefaceSpan(mediumFont), 0, trailingSpan.length(), 0);
                color = ContextCompat.getColor(this, R.color.color_aaa8b2);
                trailingSpan.setSpan(new ForegroundColorSpan(color), 0, trailingSpan.length(), 0);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append((CharSequence)leadingSpan).append((CharSequence)highlightSpan).append((CharSequence)trailingSpan);
                tvTips.setText((CharSequence)builder);
            } catch (Throwable e) {
                ErrorLogger.log(e, DebugLogHelper.decode("", ""));
                tvTips.setText((CharSequence)newStrx);
            }
        }
        this.findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this, 0));
        View viewProcessBg = findViewById(R.id.view_process_bg);
        viewProcessBg.setOnClickListener(new ProcessClickListener(this, 0));
        this.findViewById(R.id.iv_feedback).setOnClickListener(new FeedbackClickListener(this, 3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            switch (resultCode) {
                case 210:
                case 220:
                case 230:
                case 240:
                case 250:
                case 260:
                    this.setResult(resultCode);
                    this.finish();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        String label = DebugLogHelper.decode("","");
        EventLogger.INSTANCE.logEvent("sample", label, AnalyticsEvents.INSTANCE);
        DataDao.backFromExample = true;
        super.onBackPressed();
    }

    public static final void start(Context context, int enhanceType) {
        Intent intent = new Intent(context, ExamplePreviewActivity.class);
        IntentHelper.INSTANCE.writeEnhanceType(intent, enhanceType);
        context.startActivity(intent);
    }
}
