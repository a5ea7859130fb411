package app.dialog

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.R
import android.os.Looper
import android.widget.TextView
import app.payoff.tick.PayOffTickHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The home's discount dialog: once it starts, its start observer shows the renew offer's time left at once. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class DiscountDialogTest {
    @Test
    fun theDialogShowsTheRenewCountdownWhenItStarts() {
        val home = Robolectric.buildActivity(EntranceMainActivity::class.java).create().get()
        home.countdownPeriod = 24 * 60 * 60 * 1000L
        PayOffTickHelper.lastRemainingMillis = (1 * 3600 + 2 * 60 + 3) * 1000L // 01:02:03 left
        val dialog = DiscountDialog(home, object : EntranceMainActivity.DialogListener {
            override val activity = home
            override fun onPurchaseRequested() {}
            override fun onCloseRequested() {}
        })
        home.proRenewDialog = dialog // the dialog that is up, as its opener records it
        dialog.initContent() // as the base asks of its openers before show()
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = listOf(dialog.secondaryButton, dialog.tertiaryButton, dialog.quaternaryButton).map { it!!.text.toString() }
        assertEquals(listOf("01", "02", "03"), shown)
        assertEquals("Limited offer: 3 days only", dialog.findViewById<TextView>(R.id.vip_tv_vip_price)!!.text.toString())
    }
}
