package ai.photo.enhancer.photoclear.debug.lan;

import ai.photo.enhancer.photoclear.R;
import ai.photo.enhancer.photoclear.view.NewProgressWaveView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.j_2;
import androidx.activity.m_2;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import actions.BackDialogCallback;
import actions.DelayedTask;

import ads.AdManager;

import base.BaseActivity;

import com.bumptech.glide.Glide;

import device.DeviceVerifier;

import dialogs.ObserverWrapper;


import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.request.RequestOptions;

import n.IntentHelper;

import java.nio.charset.Charset;
import java.util.Arrays;

import logging.Logger;

import maths.RulerValueFormatter;

import progress.LifecycleHelper;

import kotlin.random.Random;

import kotlin.Unit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import signing.SignatureVerifier;

import kotlin.text.Charsets;

import timing.TimeStamps;

import jp.wasabeef.glide.transformations.BlurTransformation;

import util.ActivityClickListener;
import util.ActivityRunnable;
import util.ActivityViewClickListener;
import common.DebugLogHelper;

public final class DebugNewProcessActivity extends BaseActivity implements LifecycleHelper.Callback {

    public static final String EXTRA_PARAM_KEY = DebugLogHelper.decode("", "");

    public NewProgressWaveView progressWaveView;
    public AppCompatTextView progressText;
    public AppCompatTextView hintText;
    public AppCompatTextView adHintText;
    public AppCompatImageView backgroundView;
    public ObserverWrapper backDialog;
    public int imageResId = R.drawable.pic_try_enhance1;
    public LifecycleHelper lifecycleHelper = new LifecycleHelper(this);

    public boolean isLocked;
    public float initialProgress = 0.1f;
    public int sourceId = 1023341;
    public boolean isFacial;
    public int progressStage;
    public boolean adPlayed;
    public Toast previousToast;
    public Toast currentToast;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public static final ai.photo.enhancer.photoclear.debug.lan.DebugNewProcessActivity.Companion Companion =
            new ai.photo.enhancer.photoclear.debug.lan.DebugNewProcessActivity.Companion(null);

    @Override
    public void finish() {
        super.finish();
        adPlayed = false;
    }

    @Override
    public void onProgressChanged(float progress) {
        NewProgressWaveView view = progressWaveView;
        if (view != null) {
            view.setProgress(progress);
        }
        updateProgress(progress * 100f);
    }

    @Override
    public void onProcessStart() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_process;
    }

    @Override
    public void initData() {
        // compare a slice of the app signature with the expected value
        try {
            String readSource = DeviceVerifier.readSource(this);
            String input = readSource.substring(821, 852);
            Charset charset = Charsets.UTF_8;
            byte[] inputBytes = input.getBytes(charset);
            byte[] expected = "a5c5699e8c044087ea20c490ef96ec3".getBytes(charset);
            long time = System.currentTimeMillis();
            long divisor = 2L;
            if (time % divisor == 0L) {
                // only a random-length prefix is compared on even timestamps
                Random random = DeviceVerifier.random;
                int nextInt = random.nextInt(0, inputBytes.length / 2);
                boolean mismatch = true;
                int i = 0;
                while (true) {
                    if (i > nextInt) {
                        mismatch = false;
                        break;
                    } else if (inputBytes[i] != expected[i]) {
                        break;
                    } else {
                        i++;
                    }
                }
                if (mismatch) {
                    DeviceVerifier.fail();
                    throw null;
                }
            } else {
                if (!Arrays.equals(expected, inputBytes)) {
                    DeviceVerifier.fail();
                    throw null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DeviceVerifier.fail();
            throw null;
        }
        try {
            String readSource2 = SignatureVerifier.readSource(this);
            String input2 = readSource2.substring(1272, 1303);
            Charset charset = Charsets.UTF_8;
            byte[] inputBytes2 = input2.getBytes(charset);
            byte[] expected2 = "991ec51c959f5f60e8fcc9f2024502a".getBytes(charset);
            long time2 = System.currentTimeMillis();
            long divisor2 = 2L;
            if (time2 % divisor2 == 0L) {
                Random random2 = SignatureVerifier.random;
                int nextInt2 = random2.nextInt(0, inputBytes2.length / 2);
                boolean mismatch2 = true;
                int i = 0;
                while (true) {
                    if (i > nextInt2) {
                        mismatch2 = false;
                        break;
                    } else if (inputBytes2[i] != expected2[i]) {
                        break;
                    } else {
                        i++;
                    }
                }
                if (mismatch2) {
                    SignatureVerifier.fail();
                    throw null;
                }
            } else {
                if (!Arrays.equals(expected2, inputBytes2)) {
                    SignatureVerifier.fail();
                    throw null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SignatureVerifier.fail();
            throw null;
        }
        try {
            Intent intent = getIntent();
            sourceId = intent.getIntExtra(EXTRA_PARAM_KEY, 1023341);
        } catch (Throwable e) {
            Logger.logErrorDebug(e, DebugLogHelper.decode("", ""));
        }
        if (adPlayed || !AdManager.INSTANCE.getConfig().check(this)) {
            adPlayed = true;
        }
        isFacial = IntentHelper.IntentExtras.isFacialType(sourceId);
    }

    @Override
    public void initViews() {
        setupToolbar(R.id.fl_toolbar);
        backgroundView = findViewById(R.id.iv_bg);
        progressText = findViewById(R.id.tv_progress);
        hintText = findViewById(R.id.tv_hint_text);
        progressWaveView = findViewById(R.id.progress_view);
        adHintText = findViewById(R.id.tv_ad_hint);

        j_2.n(
                findViewById(R.id.iv_back),
                0L,
                new BackClickListener(),
                1);
        // keep timestamps strictly increasing between calls
        long now = System.currentTimeMillis();
        long last = TimeStamps.last;
        if (now > last) {
            TimeStamps.last = now;
        } else {
            now = 1L + last;
            TimeStamps.last = now;
        }
        final long timestamp = now;

        final class GlideImageLoader extends Lambda implements kotlin.jvm.functions.Function2 {
            GlideImageLoader() {
                super(2);
            }

            @Override
            public Object invoke(Object targetView, Object resIdObj) {
                AppCompatImageView view = (AppCompatImageView) targetView;
                int resId = ((Number) resIdObj).intValue();
                return Glide.with(DebugNewProcessActivity.this)
                        .load(resId)
                        .signature(new ObjectKey(timestamp))
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                        .into(view);
            }
        }

        AppCompatImageView imageView = backgroundView;
        int resId = imageResId;
        GlideImageLoader loader = new GlideImageLoader();
        m_2.s(imageView, resId, loader);

        if (!adPlayed) {
            TextView text = adHintText;
            if (text != null) {
                text.setText(getString(R.string.ad_played_in_photo_processing));
            }
        } else {
            TextView text = adHintText;
            if (text != null) {
                text.setText(getString(R.string.enhance_photo_processing_tip));
            }
        }
        View endButton = progressWaveView;
        if (endButton != null) {
            endButton.setOnClickListener(new ActivityClickListener(this, 1));
        }
        View notNowButton = progressText;
        if (notNowButton != null) {
            notNowButton.setOnClickListener(new ActivityViewClickListener(this, 1));
        }
    }

    @Override
    public void onBackPressed() {
        if (backDialog == null) {
            backDialog = ObserverWrapper.create(this, new BackDialogCallback(this));
        }
        ObserverWrapper dialogWrapper = backDialog;
        if (dialogWrapper != null) {
            dialogWrapper.show(11);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.reset();
        previousToast = null;
        currentToast = null;
        backDialog = null;
        progressWaveView = null;
    }

    @SuppressLint({"SetTextI18n"})
    public final void showCompleted() {
        AppCompatTextView progressView = progressText;
        if (progressView != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(String.format(DebugLogHelper.decode("", ""),
                    Arrays.copyOf(new Object[]{Integer.valueOf(100)}, 1)));
            sb.append('%');
            progressView.setText(sb.toString());
        }
        lifecycleHelper.reset();
        NewProgressWaveView waveView = progressWaveView;
        if (waveView != null) {
            waveView.setProgress(1.0f);
        }
        updateProgress(100.0f);
        View waveViewView = progressWaveView;
        if (waveViewView != null) {
            waveViewView.postDelayed(new DelayedTask(this, 0), 3000L);
        }
    }

    @SuppressLint({"SetTextI18n"})
    public final void updateProgress(float progress) {
        String value = String.format(DebugLogHelper.decode("", ""),
                Arrays.copyOf(new Object[]{Float.valueOf(progress)}, 1));
        AppCompatTextView progressView = progressText;
        if (progressView != null) {
            progressView.setText(value + '%');
        }
        int level = RulerValueFormatter.getLevel(progress);
        boolean needShow = false;
        if (progressStage + 1 <= 15 && 15 <= level) {
            needShow = true;
        }
        if (needShow) {
            progressStage = 15;
            TextView hintView = hintText;
            if (hintView != null) {
                hintView.setText(getString(R.string.ai_recognizing));
            }
            return;
        }
        needShow = false;
        if (progressStage + 1 <= 35 && 35 <= level) {
            needShow = true;
        }
        if (needShow) {
            progressStage = 35;
            TextView hintView = hintText;
            if (hintView != null) {
                hintView.setText(getString(R.string.enhance_ready_for_photo_process));
            }
            return;
        }
        needShow = false;
        if (progressStage + 1 <= 60 && 60 <= level) {
            needShow = true;
        }
        if (needShow) {
            progressStage = 60;
            TextView hintView = hintText;
            if (hintView != null) {
                int resourceId = isFacial
                        ? R.string.ai_facial_identifying
                        : R.string.ai_image_details_identifying;
                hintView.setText(getString(resourceId));
            }
            return;
        }
        needShow = false;
        if (progressStage + 1 <= 75 && 75 <= level) {
            needShow = true;
        }
        if (needShow) {
            progressStage = 75;
            TextView hintView = hintText;
            if (hintView != null) {
                String enhanceHint = isFacial
                        ? getString(R.string.enhance_ai_facial_processing)
                        : getString(R.string.enhance_ai_image_processing);
                hintView.setText(enhanceHint);
            }
            return;
        }
        needShow = false;
        if (progressStage + 1 <= 90 && 90 <= level) {
            needShow = true;
        }
        if (needShow) {
            progressStage = 90;
            TextView hintView = hintText;
            if (hintView != null) {
                hintView.setText(getString(R.string.processing_loading));
            }
        }
    }

    public final void showSuccessToast() {
        Toast previousToastLocal = previousToast;
        if (previousToastLocal != null) {
            previousToastLocal.cancel();
        }
        Toast generatedToast = null;
        currentToast = null;
        try {
            Context applicationContext = getApplicationContext();
            Toast toastInstance = new Toast(applicationContext);
            View toastView = View.inflate(this, R.layout.layout_toast_enhance, null);
            toastInstance.setView(toastView);
            AppCompatImageView iconView = toastView.findViewById(R.id.iv_toast_icon);
            AppCompatTextView tipsView = toastView.findViewById(R.id.tv_toast_tips);
            iconView.setImageResource(R.drawable.ic_toast_success);
            tipsView.setText(getString(R.string.enhance_processed_successfully));
            Resources resources = getResources();
            toastInstance.setGravity(80, 0, (int) (resources.getDisplayMetrics().density * 100.0f + 0.5));
            toastInstance.setDuration(1);
            generatedToast = toastInstance;
        } catch (Throwable e) {
            Logger.logErrorDebug(e, DebugLogHelper.decode("", ""));
        }
        currentToast = generatedToast;
        if (generatedToast != null) {
            generatedToast.show();
        }
        Runnable action = new ActivityRunnable(this, 2);
        j_2.p(action, 3000L);
    }

    private final class BackClickListener extends Lambda implements kotlin.jvm.functions.Function1 {
        public BackClickListener() {
            super(1);
        }

        @Override
        public Object invoke(Object view) {
            View clicked = (View) view;
            DebugNewProcessActivity activity = DebugNewProcessActivity.this;
            activity.onBackPressed();
            return Unit.INSTANCE;
        }
    }
}
