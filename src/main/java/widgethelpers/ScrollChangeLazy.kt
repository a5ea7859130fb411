package widgethelpers

import android.view.MotionEvent
import com.solrelix.croprotateperspectivelib.widgets.ScrollRulerView
import java.math.BigDecimal
import kotlin.math.abs
import kotlin.math.roundToInt
import scale.ScaleState

/**
 * The ruler's scroll listener: each horizontal offset becomes a value (offset in ticks less half
 * the tick count), shown and emitted; a slow drag crossing the centre snaps to zero.
 */
class ScrollChangeLazy(private val view: ScrollRulerView) : () -> (Int, Int, Int, Int) -> Unit {
    override fun invoke(): (Int, Int, Int, Int) -> Unit = { newX, _, _, _ -> onScroll(newX) }

    private fun onScroll(newX: Int) {
        // The stop check fires 100 ms after the last scroll event while the finger is up.
        view.removeCallbacks(view.pendingTask)
        view.mutableScrollState.value = true
        if (!view.moving) view.postDelayed(view.pendingTask, 100)

        val ruler = ScrollRulerView.staticRulerViewOf(view)
        val number = newX / ruler.tickSpacing - ruler.tickCount / 2
        // A light pulse on every whole, non-zero value; zero gets its own on snap.
        if (BigDecimal(number.toDouble()).compareTo(BigDecimal(number.toInt())) == 0 && number.roundToInt() != 0) {
            view.vibrate2(5)
        }

        val scroller = view.getScrollRulerView()
        if (scroller.currentMotionEvent?.action == MotionEvent.ACTION_MOVE) {
            // Half a tick either side of the centre, approached slowly, snaps to zero.
            val halfTick = ruler.tickSpacing.toInt() / 2
            val diff = newX - view.centerOffset
            val fromRight = diff in 0..halfTick && newX - view.startOffset < 0
            val fromLeft = -halfTick <= diff && diff < 1 && newX - view.startOffset > 0
            if (abs(scroller.lastVelocity) < scroller.defaultVelocity && (fromRight || fromLeft)) {
                // Scrolling stays off for a second so the drag can't pull straight away from zero.
                scroller.setScrollable(false)
                view.centerRuler(false)
                view.vibrate2(-1)
                scroller.postDelayed({ scroller.setScrollable(true) }, 1000)
                view.startOffset = newX
                ScrollRulerView.setScaleNumberOf(view, 0f)
                view.mutableScaleState.value = ScaleState(0f, true)
                return
            }
        }
        view.startOffset = newX
        ScrollRulerView.setScaleNumberOf(view, number)
        view.mutableScaleState.value = ScaleState(number, true)
    }
}
