package ai.photo.enhancer.photoclear

import android.os.CountDownTimer
import android.widget.TextView
import ai.photo.enhancer.photoclear.pages.d_iap.BaseIapActivity
import java.util.Locale

/**
 * The back-offer page's clock: minutes, seconds and hundredths left of [millis], shown in the
 * page's clock views; at the end the page's auto close runs.
 */
class PageCountDownTimer(millis: Long, private val activity: BaseIapActivity) : CountDownTimer(millis, 10L) {
    override fun onTick(millisUntilFinished: Long) {
        show(R.id.tv_clock_min, millisUntilFinished / 60000)
        show(R.id.tv_clock_sec, millisUntilFinished / 1000 % 60)
        show(R.id.tv_clock_cs, millisUntilFinished / 10 % 100)
    }

    override fun onFinish() {
        onTick(0)
        activity.onAutoClose()
    }

    private fun show(id: Int, value: Long) {
        activity.findViewById<TextView>(id)?.text = String.format(Locale.US, "%02d", value)
    }
}
