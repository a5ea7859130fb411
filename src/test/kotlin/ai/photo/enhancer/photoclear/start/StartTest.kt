package ai.photo.enhancer.photoclear.start

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RSplash
import ai.photo.enhancer.photoclear.base.ProApplication
import android.os.Looper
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
import org.robolectric.shadows.ShadowDialog

/** The app starts from its manifest: ProApplication, then the launcher (the splash) with its views. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class StartTest {
    @Test
    fun launcherComesUpWithItsViews() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ProApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(RSplash::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(RSplash::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(splash.findViewById(R.id.splash_bitmap))
        // the native decoder is not available here, so the splash's gate shows its dialog
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }
}
