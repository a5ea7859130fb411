/*
 * Screen that shows an example result and offers links to other features. verifyIntegrity reads
 * the filter type from the launching intent, logs an event, and compares fixed slices of the app
 * signature and signing certificate with expected strings, calling the verifier's fail routine and
 * throwing on any mismatch or error. setupViews binds the toolbar, bar colours and feature
 * entries, hides the entry matching filterType and starts an endless pulsing animator. setupViews
 * depends on filterType, which only verifyIntegrity assigns. Back navigation raises a shared flag
 * in DataDao, and onDestroy stops the animator.
 */
package ai.photo.enhancer.photoclear.example;

import ai.photo.enhancer.photoclear.R;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import common.DebugLogHelper;

import events.AnalyticsEvents;

import g.DataDao;

import h.CustomTypefaceSpan;
import h.FeatureClickListener;
import h.PreviewViewModel;
import h.ScaleUpdateListener;
import h.SelectClickListener;

import java.nio.charset.Charset;
import java.util.Arrays;

import n.IntentHelper;

import kotlin.text.Charsets;

import v7.BaseActivity;

public class ExampleResultActivity extends BaseActivity {

    /**
     * Created lazily in setupViews and released in onDestroy; it repeats without end, so only
     * onDestroy stops it.
     */
    public ValueAnimator pulseAnimator;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Filled only by verifyIntegrity; until then it stays 0, which none of the literal constants
     * in setupViews match.
     */
    public int filterType;

    public View enhanceView, cartoonView, beautyView, colorizeView, hdView, scratchView, restoreView;

    public AppCompatTextView titleView;

    public LinearLayout selectImageLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_example_result;
    }

    @Override
    public void verifyIntegrity() {
        filterType = IntentHelper.INSTANCE.getFilterType(getIntent());

        app.analytics.EventLogger.log("sample", DebugLogHelper.decode("EGE0cFRlaHIRcyVsQl8naD93", "cNcY878e"), AnalyticsEvents.INSTANCE);

        // Declared outside both try blocks so the certificate check reuses the divisor 2 set here;
        // any path that skips the assignment has already thrown.
        long modulus;
        // Compares a slice of the app signature with the expected value, either partly or in full
        try {
            // A signature shorter than 769 characters makes substring throw, and the catch below
            // treats that like a mismatch.
            String signature = wh.SignatureVerifier.getSignature(this).substring(738, 769);
            Charset charset = Charsets.UTF_8;
            byte[] actualBytes = signature.getBytes(charset);
            byte[] expectedBytes = "4425ca2be9d1e073a454cd2f56109ac".getBytes(charset);
            long currentTimeMillis = System.currentTimeMillis();
            modulus = 2;
            // The parity of the current time picks the mode: an even millisecond gives a partial
            // prefix comparison, an odd one compares all bytes.
            long remainder = currentTimeMillis % modulus;
            int index = 0;
            if (remainder == 0L) {
                // Upper index for the partial check, drawn at random below half the byte length;
                // with the 31-byte slice here that bound is 15, so between 1 and 15 leading bytes
                // are compared.
                int limit = wh.SignatureVerifier.random.nextInt(0, actualBytes.length / 2);
                int result;
                while (true) {
                    // Passing the limit means every compared byte matched; 134217728 equals
                    // 0x8000000, so the XOR below yields 0 and the check passes.
                    if (index > limit) {
                        result = 134217728;
                        break;
                    }
                    if (actualBytes[index] != expectedBytes[index]) {
                        // Any other marker than 0x8000000 leaves a nonzero XOR and leads to fail.
                        result = 16;
                        break;
                    }
                    index++;
                }
                if ((result ^ 0x8000000) != 0) {
                    wh.SignatureVerifier.fail();
                    throw null;
                }
            } else if (!Arrays.equals(expectedBytes, actualBytes)) {
                wh.SignatureVerifier.fail();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            wh.SignatureVerifier.fail();
            throw null;
        }

        // Same check against a slice of the signing certificate
        try {
            // Same two-mode scheme as the signature check, with a fresh time reading and a fresh
            // random limit.
            String certificate = kh.CertificateVerifier.getSignature(this).substring(616, 647);
            Charset charset = Charsets.UTF_8;
            byte[] actualBytes = certificate.getBytes(charset);
            byte[] expectedBytes = "035504031307416e64726f696430820".getBytes(charset);
            // Both branches return on success, so nothing after this block runs once the
            // certificate slice matches.
            if (System.currentTimeMillis() % modulus == 0L) {
                int half = actualBytes.length / 2;
                int index = 0;
                int limit = kh.CertificateVerifier.random.nextInt(0, half);
                int result;
                while (true) {
                    if (index > limit) {
                        result = 134217728;
                        break;
                    }
                    if (actualBytes[index] != expectedBytes[index]) {
                        result = 16;
                        break;
                    }
                    index++;
                }
                if ((result ^ 0x8000000) != 0) {
                    kh.CertificateVerifier.fail();
                    throw null;
                }
                return;
            }
            if (!Arrays.equals(expectedBytes, actualBytes)) {
                kh.CertificateVerifier.fail();
                throw null;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            kh.CertificateVerifier.fail();
            throw null;
        }
    }

    @Override
    public void setupViews() {
        initToolbar(R.id.ll_toolbar);

        setStatusBarColor(Color.BLACK, false);

        // Status bar is black with the false flag, while the navigation bar colour comes from a
        // decoded colour string that Color.parseColor parses.
        setNavigationBarColor(Color.parseColor(DebugLogHelper.decode("cEMUMUEwdTIz", "dVkbbotc")));

        titleView = findViewById(R.id.tv_title);

        enhanceView = findViewById(R.id.ll_featured_enhance);

        cartoonView = findViewById(R.id.ll_featured_cartoon);

        beautyView = findViewById(R.id.ll_featured_beauty);

        colorizeView = findViewById(R.id.ll_featured_colorize);

        hdView = findViewById(R.id.ll_featured_hd);

        scratchView = findViewById(R.id.ll_featured_descratch);

        restoreView = findViewById(R.id.ll_featured_restore);

        // Second lookup of the same id as above; the result is unchanged.
        titleView = findViewById(R.id.tv_title);

        selectImageLayout = findViewById(R.id.ll_select_img);

        // Each entry is null-checked because the layout may lack it, but the home button below is
        // assumed present and would throw if missing.
        if (enhanceView != null)
            enhanceView.setOnClickListener(new PreviewViewModel(this, 0));
        if (cartoonView != null)
            cartoonView.setOnClickListener(new FeatureClickListener(this, 0));
        if (beautyView != null)
            beautyView.setOnClickListener(new CustomTypefaceSpan(this, 0));
        if (colorizeView != null)
            colorizeView.setOnClickListener(new SelectClickListener(this, 0));
        if (hdView != null)
            hdView.setOnClickListener(new PreviewViewModel(this, 1));
        if (scratchView != null)
            scratchView.setOnClickListener(new FeatureClickListener(this, 1));
        if (restoreView != null)
            restoreView.setOnClickListener(new CustomTypefaceSpan(this, 1));

        if (selectImageLayout != null) selectImageLayout.setOnClickListener(new SelectClickListener(this, 1));

        findViewById(R.id.ic_home).setOnClickListener(new PreviewViewModel(this, 2));

        // Hide the entry of the feature that is already shown
        if (filterType == 1023341) {
            if (titleView != null) titleView.setText(getString(R.string.filter_enhance));
            if (enhanceView != null) enhanceView.setVisibility(View.GONE);
        } else if (IntentHelper.INSTANCE.isCartoonType(filterType)) {
            if (titleView != null) titleView.setText(getString(R.string.enhance_cartoon));
            if (cartoonView != null) cartoonView.setVisibility(View.GONE);
        } else if (filterType == 9434123) {
            if (titleView != null) titleView.setText(getString(R.string.enhance_colorize));
            if (colorizeView != null) colorizeView.setVisibility(View.GONE);
        } else if (filterType == 2134523) {
            if (titleView != null) titleView.setText(getString(R.string.enhance_beautify));
            if (beautyView != null) beautyView.setVisibility(View.GONE);
        } else if (filterType == 3632424) {
            if (titleView != null)
                titleView.setText(getString(R.string.enhance_improve_clarity));
            if (hdView != null) hdView.setVisibility(View.GONE);
        } else if (filterType == 4331414) {
            if (titleView != null)
                titleView.setText(getString(R.string.enhance_remove_scratch));
            if (scratchView != null) scratchView.setVisibility(View.GONE);
        } else if (filterType == 5343125) {
            if (titleView != null)
                titleView.setText(getString(R.string.enhance_restore));
            if (restoreView != null) restoreView.setVisibility(View.GONE);
        }

        // Reuses an existing animator instead of building a second one when setupViews runs again.
        if (pulseAnimator == null) {
            // Scales between 1.0 and 0.95; with 800 ms per pass, REVERSE and INFINITE, one
            // shrink-and-grow cycle takes 1.6 s.
            pulseAnimator = ValueAnimator.ofFloat(1.0f, 0.95f);
        }

        if (pulseAnimator != null) {
            pulseAnimator.setDuration(800);
            pulseAnimator.setInterpolator(new LinearInterpolator());
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pulseAnimator.addUpdateListener(new ScaleUpdateListener(this, 0));
            pulseAnimator.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before the default back handling so the flag is already true when this activity
        // closes.
        DataDao.backFromExample = true;

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Removing the listener, which holds this activity, and cancelling the endless animator
        // stops it from running after the screen is gone.
        if (pulseAnimator != null) {
            pulseAnimator.removeAllUpdateListeners();
            pulseAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sends two events under the same decoded prefix: one with an underscore and the filter's type
     * name appended, and one with a second decoded suffix.
     */
    public final void logFilterResult(int filter) {
        String prefix = DebugLogHelper.decode("HGFecCNlF3IQc0ZsEF8cZS10InI3XwtsKGNr", "AgB0Jha3");
        String str = prefix + "_" + IntentHelper.INSTANCE.getTypeName(filter);
        app.analytics.EventLogger.log("sample", str, AnalyticsEvents.INSTANCE);

        str = prefix + DebugLogHelper.decode("MGFfbA==", "qWP56lEm");
        app.analytics.EventLogger.log("sample", str, AnalyticsEvents.INSTANCE);
    }
}
