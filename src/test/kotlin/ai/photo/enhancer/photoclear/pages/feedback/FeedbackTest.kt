package ai.photo.enhancer.photoclear.pages.feedback

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RFeedBack
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
    @Test
    fun typedFeedbackIsSentAsEmail() {
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FeedbackActivity.startMeWithDefaults(host, 7)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(RFeedBack::class.java.name, open.component!!.className)
        val screen = Robolectric.buildActivity(RFeedBack::class.java, open).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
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
}
