/*
 * Interpolator returning amplitude times sin(2πt), one full sine wave as t goes from 0 to 1:
 * t=0.25 gives amplitude, t=0.5 gives 0, and t=0.75 gives -amplitude.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity;

import android.view.animation.Interpolator;

public final class SineInterpolator implements Interpolator {
    public final float amplitude;

    public SineInterpolator(float p1) {
        this.amplitude = p1;
    }

    @Override
    public final float getInterpolation(float p1) {
        int defaultZero = ResultShowBaseActivity.defaultZero;
        return amplitude * ((float) Math.sin((((double) (2 * p1)) * 3.141592653589793)));
    }
}
