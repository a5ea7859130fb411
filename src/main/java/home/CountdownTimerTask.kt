/*
 * Runnable that draws one tick of a renewal-offer countdown from the remaining time it was built
 * with. At zero or below it clears the rate-related preferences, publishes -1, dismisses the
 * dialog, and cancels and drops the timer. Otherwise it publishes the time left in the current
 * period and writes it into the discount dialog's buttons as zero-padded hours, minutes and
 * seconds.
 */
package home

import ai.photo.enhancer.photoclear.EntranceMainActivity
import android.annotation.SuppressLint
import app.dialog.DiscountDialog
import app.payoff.tick.MainToolbarHelper
import app.payoff.tick.PayOffTickHelper
import app.prefs.PhotoPrefRepository
import java.util.Locale

@SuppressLint("SetTextI18n")
internal class CountdownTimerTask(
    private val remainMs: Long,
    private val activity: EntranceMainActivity
) : Runnable {
    override fun run() {
        activity.apply {
            if (remainMs <= 0) {
                PhotoPrefRepository.providerInstance.getInstance(activity).needSaveRate = false
                PhotoPrefRepository.providerInstance.getInstance(activity).lastInterstitialRateTime = 0
                MainToolbarHelper.renewTimeLiveData.update(-1)
                PayOffTickHelper.updateHideSubRenew()
                proRenewDialog?.dismiss()
                countdownTimer?.cancel()
                countdownTimer = null
            } else {
                // Folds the remaining time into one countdown period. For example, a period of
                // 86,400,000 ms and remainMs of 90,061,000 leave 3,661,000 ms, shown as 01, 01 and
                // 01.
                val time = remainMs % activity.countdownPeriod
                val h = time / (60 * 60 * 1000)
                val m = time % (60 * 60 * 1000) / (60 * 1000)
                val s = (time % (60 * 60 * 1000) % (60 * 1000)) / 1000
                MainToolbarHelper.renewTimeLiveData.update(time)
                (proRenewDialog as DiscountDialog?)?.run {
                    secondaryButton?.text = String.format(Locale.US, "%02d", h)
                    tertiaryButton?.text = String.format(Locale.US, "%02d", m)
                    quaternaryButton?.text = String.format(Locale.US, "%02d", s)
                }
            }
        }
    }
}
