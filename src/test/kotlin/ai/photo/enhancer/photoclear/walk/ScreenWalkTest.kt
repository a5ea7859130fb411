package ai.photo.enhancer.photoclear.walk

import ai.photo.enhancer.photoclear.PhoneWindow
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAiVideoList
import ai.photo.enhancer.photoclear.RGuideC
import ai.photo.enhancer.photoclear.RLanguage
import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.RWelcomeC
import ai.photo.enhancer.photoclear.RPhotoList
import ai.photo.enhancer.photoclear.RPreview
import ai.photo.enhancer.photoclear.RSplash
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.AlbumPhotos
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import state.AppState
import java.io.File
import java.time.Duration

/**
 * The screens within three touches of the start, in a 360x740 dp phone window with native graphics: each
 * step is a finger on the screen (a touch at the control's centre, which reaches it only if nothing lies over
 * it), and each screen's shown controls and texts must have a size, lie in the window (or a scroll view that
 * reaches it) and not be covered. Each screen is printed (views, sizes and places) and drawn to target/screens/walk-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ScreenWalkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val faults = ArrayList<String>()

    @Test
    fun eachScreenWithinThreeTouchesOfTheStartShowsItsControlsInTheWindow() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(RSplash::class.java, launch).setup().get()
        idle()
        look("splash-gate", ShadowDialog.getLatestDialog().window!!.decorView)
        // the gate holds the start: past it, a first open goes to the welcome page (outside the target region) or the
        // language page, whose initView checks the signature first, so each is attached with its own layout
        splash.startActivity(Intent(splash, RWelcomeC::class.java))
        val welcome = pastGuard(opened())
        look("welcome", welcome.window.decorView)
        touch(welcome.findViewById(R.id.text_start)) // the guide, which checks the signature after its views are set up
        val guide = pastGuard(shadowOf(welcome).nextStartedActivityForResult.intent) { (this as RGuideC).initView() }
        look("welcome-guide", guide.window.decorView)

        AppState.fromSplashLanguage = true
        splash.startActivity(Intent(splash, RLanguage::class.java))
        val language = pastGuard(opened())
        look("language", language.window.decorView)
        touch(language.findViewById<RecyclerView>(R.id.language_list).getChildAt(1)) // Français
        touch(language.findViewById(R.id.btn_language_done))
        val home = Robolectric.buildActivity(RMain::class.java, opened()).setup().visible().get()
        idle()
        look("home", home.window.decorView)

        touch(home.findViewById(R.id.iv_pro)) // the pro offer
        val offer = ShadowDialog.getLatestDialog()
        look("home-pro-offer", offer.window!!.decorView)
        touch(offer.findViewById(R.id.iv_close))
        assertEquals(false, offer.isShowing)

        touch(home.findViewById(R.id.iv_setting)) // settings: its rows are wired past initView's signature guard
        val settings = pastGuard(opened())
        look("settings", settings.window.decorView)
        touch(settings.findViewById(R.id.tvRemoveAds)) // Rate Us: the rating dialog
        look("settings-rate", ShadowDialog.getLatestDialog().window!!.decorView)
        ShadowDialog.getLatestDialog().dismiss()
        touch(settings.findViewById(R.id.tvSettingAdTitle)) // Go Pro: the paywall
        look("settings-pro", screen(opened()).window.decorView)
        touch(settings.findViewById(R.id.tvRateUs)) // FAQ
        look("settings-faq", pastGuard(opened()).window.decorView)

        AlbumPhotos.grantMediaAccess()
        AlbumPhotos.insertJpeg(640, 480)
        val tools = home.findViewById<RecyclerView>(R.id.screens_home_list).getChildAt(0) as RecyclerView
        for (tool in 1 until tools.adapter!!.itemCount) { // each other tool: the album of its type, or its own screen
            tools.scrollToPosition(tool)
            idle()
            touch(tools.findViewHolderForAdapterPosition(tool)!!.itemView)
            val next = shadowOf(app).nextStartedActivity ?: continue
            when (next.component?.className) {
                RPhotoList::class.java.name -> look("tool-$tool-album", album(next).window.decorView)
                RAiVideoList::class.java.name -> look("tool-$tool-videos", pastGuard(next).window.decorView)
            }
        }
        tools.scrollToPosition(0)
        idle()
        touch(tools.findViewHolderForAdapterPosition(0)!!.itemView) // the enhancer: its album
        val album = album(opened())
        look("album", album.window.decorView)
        touch(album.findViewById(R.id.select_what_photo_text)) // the album's tip: its FAQ sheet
        val faq = ShadowDialog.getLatestDialog()
        look("album-faq", faq.window!!.decorView)
        touch(faq.findViewById(R.id.dismiss))
        assertEquals(false, faq.isShowing)
        val grid = album.findViewById<RecyclerView>(R.id.photo_list_albums)
        val photo = (0 until grid.adapter!!.itemCount).first { grid.adapter!!.getItemViewType(it) == 3 }
        touch(grid.findViewHolderForAdapterPosition(photo)!!.itemView) // a photo: its preview, past initData's and initView's guards
        AlbumPhotos.idle(30)
        val toPreview = shadowOf(album).nextStartedActivityForResult.intent
        assertEquals(RPreview::class.java.name, toPreview.component!!.className)
        val preview = AlbumPhotos.opened(AlbumPhotos.preview(toPreview))
        look("preview", preview.window.decorView)

        assertEquals(emptyList<String>(), faults)
    }

    /** The album that [intent] opens, with its sheet set up. */
    private fun album(intent: Intent): RPhotoList = Robolectric.buildActivity(RPhotoList::class.java, intent).setup().visible().get().also {
        AlbumPhotos.idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the sheet's set-up, posted after the first draw
    }

    /** The screen that [intent] names, attached with its own layout as its onCreate sets it up past its signature guard. */
    @Suppress("UNCHECKED_CAST")
    private fun pastGuard(intent: Intent, setUp: BaseActivity.() -> Unit = {}): BaseActivity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<BaseActivity>, intent).apply {
            get().setContentView(get().getLayoutId())
            get().setUp()
            get().applyEdgeToEdge()
        }.visible().get()

    /** The screen that [intent] names, started as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun screen(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().visible().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The activity that the last step asked for. */
    private fun opened(): Intent = shadowOf(app).nextStartedActivity!!

    /** A finger down and up at [view]'s centre, dispatched to its window as the phone would. */
    private fun touch(view: View) {
        val at = place(view)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        val root = view.rootView
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** Prints [root]'s shown views, draws it to target/screens/walk-[name].png and notes each shown control or text out of reach. */
    private fun look(name: String, root: View) {
        idle()
        PhoneWindow.layOut(root)
        println("== $name ${root.width}x${root.height}")
        val window = Rect(0, 0, root.width, root.height)
        shown(root).forEach { view ->
            val at = place(view)
            val id = name(view)
            val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
            println("  $id ${view.javaClass.simpleName} ${at[0]},${at[1]} ${view.width}x${view.height}${if (view.hasOnClickListeners()) " click" else ""}${text?.let { " \"$it\"" } ?: ""}")
            if (view.hasOnClickListeners() || text != null) fault(view, window)?.let { faults.add("$name: $id $it") }
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/walk-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** [view]'s place in its window, from its parents' offsets (a screen attached past its guard has no window to ask). */
    private fun place(view: View): IntArray = generateSequence(view) { it.parent as? View }.fold(IntArray(2)) { at, v ->
        val parent = v.parent as? View
        at[0] += v.left + v.translationX.toInt() - (parent?.scrollX ?: 0)
        at[1] += v.top + v.translationY.toInt() - (parent?.scrollY ?: 0)
        at
    }

    /** [view]'s id name, or its class where it has none. */
    private fun name(view: View) = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("#${view.id}")
    else view.javaClass.simpleName

    private fun shown(view: View): List<View> = if (view.visibility != View.VISIBLE) emptyList()
    else listOf(view) + ((view as? ViewGroup)?.children?.flatMap { shown(it) }?.toList() ?: emptyList())

    /** Why [view] is out of reach: no size, out of the window or its scroll view's reach, or another view takes its touch. */
    private fun fault(view: View, window: Rect): String? {
        if (view.width <= 0 || view.height <= 0) return "is ${view.width}x${view.height}"
        val scroll = generateSequence(view.parent as? View) { it.parent as? View }
            .firstOrNull { it is ScrollView || it is NestedScrollView || it is HorizontalScrollView || it is RecyclerView }
        val at = place(view)
        val bounds = Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
        if (scroll != null) { // within reach of its scroll view, which shows in the window
            val inScroll = place(scroll).let { Rect(it[0], it[1], it[0] + scroll.width, it[1] + scroll.height) }
            return if (Rect(inScroll).intersect(window)) null else "in a scroll view at $inScroll, out of the window"
        }
        if (!window.contains(bounds)) return "at $bounds, out of the window $window"
        if (bounds == window) return null // the window's own layer (a dialog's outside touch)
        val hit = hit(view.rootView, bounds.centerX(), bounds.centerY())
        if (hit != null && hit !== view && !isAncestor(hit, view) && !isAncestor(view, hit)) {
            return "covered by ${name(hit)}"
        }
        return null
    }

    private fun isAncestor(parent: View, child: View) = generateSequence(child.parent as? View) { it.parent as? View }.any { it === parent }

    /** The view that a touch at ([x], [y]) in the window goes to: the topmost shown clickable one under it. */
    private fun hit(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        val at = place(view)
        if (x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        (view as? ViewGroup)?.children?.toList()?.sortedBy { it.z }?.asReversed()?.forEach { child -> hit(child, x, y)?.let { return it } }
        return view.takeIf { it.isClickable || it.hasOnClickListeners() || touchListener(it) != null }
    }

    /** [view]'s own touch listener (a bottom sheet takes the touches on it with one). */
    private fun touchListener(view: View): Any? = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(view)
        ?.let { info -> info.javaClass.getDeclaredField("mOnTouchListener").apply { isAccessible = true }.get(info) }
}
