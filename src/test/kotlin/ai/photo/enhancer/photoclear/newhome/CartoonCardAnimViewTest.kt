package ai.photo.enhancer.photoclear.newhome

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The cartoon card's before/after animation (its pictures given, as `preload` leaves them). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class CartoonCardAnimViewTest {
    private fun field(view: CartoonCardAnimView, name: String): Any? =
        CartoonCardAnimView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(view)

    /** A card given its two pictures, ready to animate and laid out at their size. */
    private fun readyCard(first: Bitmap, second: Bitmap): CartoonCardAnimView {
        CartoonCardAnimView.cartoonBitmapFirst = first
        CartoonCardAnimView.cartoonBitmapSecond = second
        val view = CartoonCardAnimView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        var waited = 0
        while (field(view, "readyToAnimate") != true && waited++ < 500) Thread.sleep(10)
        assertTrue(field(view, "readyToAnimate") == true)
        view.layout(0, 0, 100, 50)
        return view
    }

    @Test
    fun theScaleStepFollowsItsValueToTheEnd() {
        val view = readyCard(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888))
        view.draw(Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)))

        // Frames come only as the clock is moved on, one each 16 ms. The scale step runs 300 ms
        // late for 700 ms from 1 to 0.54; the next step waits 100 ms more.
        ShadowChoreographer.setPaused(true)
        view.startAnimation()
        repeat(1050 / 16) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        val values = FloatArray(9)
        (field(view, "matrix") as Matrix).getValues(values)
        assertEquals(0.54f, values[Matrix.MSCALE_X], 0.01f)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSecondPlayKeepsTheCardsRoundedTopCorner() {
        val view = readyCard(
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) },
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) },
        )
        val screen = Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888))
        view.draw(screen)

        // One whole play (scale 300 + 700 ms, alpha 100 + 700 ms, sweep 500 ms), drawn each
        // frame, then the scale step of a second play.
        ShadowChoreographer.setPaused(true)
        view.startAnimation()
        repeat(2500 / 16) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); view.draw(screen) }
        view.startAnimation()
        repeat(700 / 16) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); view.draw(screen) }

        // The top-left corner lies outside the rounded shape (23 dp radius), so it stays clear.
        val mask = field(view, "maskBitmap") as Bitmap
        assertEquals(0, Color.alpha(mask.getPixel(0, 0)))
    }
}
