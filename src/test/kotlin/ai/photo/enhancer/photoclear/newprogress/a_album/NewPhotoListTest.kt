package ai.photo.enhancer.photoclear.newprogress.a_album

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import n.IntentHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The photo list screen (nothing in the app opens it) starts behind a signature guard: its initData
 * verifies the signature first, and Robolectric has no signing certificate. So the screen is attached
 * (not created) with the Intent its own Companion.start sends, takes its mode as initData reads it,
 * and its layout and initViews run as the base's set-up would run them past the guard.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class NewPhotoListTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun screen(mode: Int): NewPhotoListActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).create().get()
        NewPhotoListActivity.Companion(null).start(caller, mode, true) // as the static Companion starts it
        val intent = shadowOf(caller).nextStartedActivity
        val screen = Robolectric.buildActivity(NewPhotoListActivity::class.java, intent).get()
        screen.mode = IntentHelper.getFilterType(screen.intent)
        screen.setContentView(screen.getLayoutResId())
        screen.initViews()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun opensForTheEnhanceFlowAndBackCloses() {
        val screen = screen(1023341)
        assertEquals(1023341, screen.mode)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_faq).visibility) // the FAQ is the enhance flow's
        assertEquals(1023341, screen.photoListFragment!!.arguments!!.getInt("mode")) // the grid picks for the same flow

        screen.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aNewIntentForColorizeTurnsHeaderAndGridToIt() {
        val screen = screen(1023341)
        val intent = Intent(app, NewPhotoListActivity::class.java)
        IntentHelper.putExtra(intent, 9434123)
        screen.onNewIntent(intent)
        assertEquals(9434123, screen.mode)
        assertEquals(9434123, screen.photoListFragment!!.mode)
        assertEquals(app.getString(R.string.enhance_colorize), screen.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.iv_faq).visibility)
    }
}
