package ai.photo.enhancer.photoclear.home

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.RSplash
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.helper.MainActivityLauncher
import app.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The splash's gate stops the start before home, so the test begins behind it: the splash hands on
 * through MainActivityLauncher (RMain), and the home screen comes up with its home page and tools.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class HomeTest {
    @Test
    fun homeComesUpWithItsToolHub() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(RSplash::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        MainActivityLauncher.start(splash, null)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RMain::class.java.name, intent.component!!.className)

        val home = Robolectric.buildActivity(RMain::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = home.supportFragmentManager.findFragmentById(R.id.fl_main_container)
        assertTrue(page is HomeFragment)
        val list = home.findViewById<RecyclerView>(R.id.screens_home_list)
        assertNotNull(list)
        // the tools row heads the list; its first tool is the enhancer (type 8 leads every config)
        val tools = list.getChildAt(0) as RecyclerView
        assertTrue(tools.adapter!!.itemCount > 1)
        val first = tools.getChildAt(0).findViewById<TextView>(R.id.name)
        assertEquals(app.getString(R.string.ai_enhancer_name), first.text.toString())
    }
}
