package ai.photo.enhancer.photoclear.pages.b_main

import ai.photo.enhancer.photoclear.PhoneWindow
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import n.PhotoListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The legacy photo-list screen with the Intent PhotoListActivity.start builds. Its setupWindow
 * parses bar colours that only the native string decoder yields, and without it that parse throws
 * once super.onCreate has restored the saved fragments; so each screen is created up to there and
 * then given its content as onCreate does past setupWindow.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = PhoneWindow.QUALIFIERS)
class PhotoListTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun screen(saved: Bundle?): ActivityController<PhotoListActivity> {
        val controller = Robolectric.buildActivity(PhotoListActivity::class.java, Intent(app, PhotoListActivity::class.java))
        runCatching { controller.create(saved) } // the bar colours: no native decoder here
        controller.get().initContent()
        controller.start().postCreate(saved).resume()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun photoLists(controller: ActivityController<PhotoListActivity>) =
        controller.get().supportFragmentManager.fragments.count { it is PhotoListFragment }

    @Test
    fun aRotatedScreenKeepsOnePhotoList() {
        val first = screen(null)
        assertEquals(1, photoLists(first))

        // A configuration change: the screen saves its state and a new one is created from it.
        val saved = Bundle()
        first.pause().saveInstanceState(saved).stop()
        val second = screen(saved)

        assertEquals(1, photoLists(second))
    }
}
