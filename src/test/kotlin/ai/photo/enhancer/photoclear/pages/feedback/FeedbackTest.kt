package ai.photo.enhancer.photoclear.pages.feedback

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RFeedBack
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** FAQ's "contact us" opens feedback (source 7); typed text plus a ticked reason goes out as an e-mail. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class FeedbackTest {
    private val app = RuntimeEnvironment.getApplication()

    /** FileProvider keeps an authority's roots in a static cache, but each test has its own data dir (the crash log's root). */
    @Before
    fun freshFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** The feedback screen as FAQ's "contact us" opens it. */
    private fun openFeedback(): RFeedBack {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FeedbackActivity.startMeWithDefaults(host, 7)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(RFeedBack::class.java.name, open.component!!.className)
        val screen = Robolectric.buildActivity(RFeedBack::class.java, open).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun typedFeedbackIsSentAsEmail() {
        val screen = openFeedback()
        val looper = shadowOf(Looper.getMainLooper())
        val submit = screen.findViewById<View>(R.id.submit)
        screen.findViewById<EditText>(R.id.edt_feedback).setText("The result photo is blurry")
        assertTrue(submit.isEnabled)
        // no reason ticked: the banner shows and nothing is sent
        submit.performClick()
        looper.idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.bg_container).visibility)
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // tick the first reason, submit again: the report leaves as an ACTION_SEND_MULTIPLE e-mail
        val reasons = screen.findViewById<RecyclerView>(R.id.rv_types)
        reasons.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        submit.performClick()
        looper.idle()
        val mail = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body.startsWith("The result photo is blurry\n\n\nTAG:" + app.getString(R.string.setting_feedback_reason1)))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertFalse(mail.getStringArrayExtra(Intent.EXTRA_EMAIL).isNullOrEmpty())
    }

    @Test
    fun tickedReasonsFollowTheTagCommaSeparated() {
        val screen = openFeedback()
        screen.findViewById<EditText>(R.id.edt_feedback).setText("Colours are off")
        // only the third and fourth reasons: the list after "TAG:" starts with the third, no stray comma
        val reasons = screen.findViewById<RecyclerView>(R.id.rv_types)
        reasons.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        reasons.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        screen.findViewById<View>(R.id.submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val body = shadowOf(screen).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals("TAG:" + app.getString(R.string.setting_feedback_reason3) + "," + app.getString(R.string.setting_feedback_reason4),
            body.lines().single { it.startsWith("TAG:") })
    }
}
