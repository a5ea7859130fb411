/*
 * Counts down in one-second ticks, which it ignores. When time runs out, it reports a timeout only
 * if the edit activity is still loading.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import android.os.CountDownTimer

internal class LoadingTimeoutTimer(
    leftMillis: Long,
    private val activity: PhotoEditActivity
) : CountDownTimer(leftMillis, 1000L) {
    override fun onTick(l: Long) = Unit

    override fun onFinish() {
        if (this.activity.loadingState == PhotoEditActivity.LoadingState.LOADING) {
            this.activity.onLoadingTimeout()
        }
    }
}
