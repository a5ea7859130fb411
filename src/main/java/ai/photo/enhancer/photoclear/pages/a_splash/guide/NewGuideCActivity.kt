/*
 * Runs the four-page variant-C onboarding guide. initView builds four ExoPlayers, each loaded with
 * one asset clip, and stores them in players. applyEdgeToEdge hands them to a GuideAdapter shown
 * in a horizontal RecyclerView that snaps one page at a time. currentStep marks the visible page:
 * back on pages 1 to 3 restores the previous page's title and dot and posts a page task, and only
 * page 0 leaves the guide. The current page's player is paused in onPause, a ResumeTask is posted
 * 200 ms after onResume, and every player is released in onDestroy. onCreate also checks the app
 * signature.
 */
package ai.photo.enhancer.photoclear.pages.a_splash.guide

import guide.ui.GuideAdapter
import guide.ui.DelayedStartTask
import guide.ui.DelayedBackTask
import guide.ui.DelayedPageTask
import guide.ui.ResumeTask
import guide.ui.TouchBlocker
import guide.ui.PlayerStateListener
import onboarding.GuideScrollListener

import app.ui.misc.DelayedRunnable
import app.ui.callbacks.GuideIapVideoClickAction
import app.device.ScreenUtils
import app.device.postOnMainDelayed
import app.device.setDebouncedClickListener
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.security2.SignatureGuard
import app.security.SignatureVerifier as ChecksumGuard
import log.LogUtil
import contextutil.ColorUtils

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class NewGuideCActivity : BaseActivity() {
    var backgroundImage: AppCompatImageView? = null
    /**
     * Index of the visible page, which onBackPressed handles for the values 0 to 3. It starts at
     * INITIAL_STEP.
     */
    var currentStep: Int = INITIAL_STEP
    var descriptionText: AppCompatTextView? = null
    /**
     * Holds the four guide players in page order. applyEdgeToEdge copies them into the adapter and
     * reads the first one, so it fails if this list is still empty.
     */
    val players = ArrayList<ExoPlayer>()
    var guideAdapter: GuideAdapter? = null
    var dotFirst: View? = null
    var dotSecond: View? = null
    var dotThird: View? = null
    var dotFourth: View? = null
    var pagerList: RecyclerView? = null
    var previousStep: Int = -1
    var pendingStep: Int = -1
    var titleText: AppCompatTextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_new_guide_c
    }

    override fun initView() {
        EventLogger.logEvent("guide", "guide_show_all", AnalyticsLogger.isDebug)
        EventLogger.logEvent("guide", "guide_show_C_1", AnalyticsLogger.isDebug)
        // Each player is built outside its try block. If loading its clip throws, the player is
        // still added to players and keeps its page slot.
        val player = ExoPlayer.Builder(this).build()
        try {
            val uri1 = Uri.parse("file:///android_asset/guide_c/guide_1.mp4")
            val mediaItem1 = MediaItem.fromUri(uri1)
            // Only the first player gets a PlayerStateListener and plays its clip once with repeat
            // off; pages two to four loop theirs.
            player.addListener(PlayerStateListener(player, this))
            player.setMediaItem(mediaItem1)
            player.prepare()
            // None of the four players starts playing on its own here; each is only prepared.
            player.playWhenReady = false
            player.repeatMode = Player.REPEAT_MODE_OFF
        } catch (e: Throwable) {
            LogUtil.logError("ngcaiep1", e)
        }
        val player2 = ExoPlayer.Builder(this).build()
        try {
            val uri2 = Uri.parse("file:///android_asset/guide_c/guide_2.mp4")
            val mediaItem2 = MediaItem.fromUri(uri2)
            player2.setMediaItem(mediaItem2)
            player2.prepare()
            player2.playWhenReady = false
            player2.repeatMode = Player.REPEAT_MODE_ONE
        } catch (e: Throwable) {
            LogUtil.logError("ngcaiep2", e)
        }
        val player3 = ExoPlayer.Builder(this).build()
        try {
            val uri3 = Uri.parse("file:///android_asset/guide_c/guide_3.mp4")
            val mediaItem3 = MediaItem.fromUri(uri3)
            player3.setMediaItem(mediaItem3)
            player3.prepare()
            player3.playWhenReady = false
            player3.repeatMode = Player.REPEAT_MODE_ONE
        } catch (e: Throwable) {
            LogUtil.logError("ngcaiep3", e)
        }
        val player4 = ExoPlayer.Builder(this).build()
        try {
            val uri4 = Uri.parse("file:///android_asset/guide_c/guide_4.mp4")
            val mediaItem4 = MediaItem.fromUri(uri4)
            player4.setMediaItem(mediaItem4)
            player4.prepare()
            player4.playWhenReady = false
            player4.repeatMode = Player.REPEAT_MODE_ONE
        } catch (e: Throwable) {
            LogUtil.logError("ngcaiep4", e)
        }
        // Clearing first keeps exactly four players, in page order, if initView runs again.
        this.players.clear()
        this.players.add(player)
        this.players.add(player2)
        this.players.add(player3)
        this.players.add(player4)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SignatureGuard.verify(this)
        // Compares a fragment of the app signature, either in full or only a random-length prefix
        try {
            // The check takes the same 31-character fragment length as the welcome screen, but
            // from characters 520 to 550.
            val signature = ChecksumGuard.getSignature(this).substring(520, 551)
            val bytes = signature.toByteArray(Charsets.UTF_8)
            val expected = "69657731143012060355040a130b476".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                // As before, nextInt(0, 15) gives 0 to 14, so 1 to 15 leading bytes are compared.
                // The return right after the loop means the full comparison runs only on odd
                // milliseconds.
                val last = ChecksumGuard.random.nextInt(0, bytes.size / 2)
                for (i in 0..last) {
                    if (bytes[i] != expected[i]) {
                        ChecksumGuard.fail()
                    }
                }
                return
            }
            if (!expected.contentEquals(bytes)) {
                ChecksumGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ChecksumGuard.fail()
        }
    }

    override fun applyEdgeToEdge() {
        enableImmersiveMode()
        super.applyEdgeToEdge()
        this.backgroundImage = findViewById(R.id.image_background)
        this.pagerList = findViewById(R.id.pager_list)
        this.titleText = findViewById(R.id.text_next)
        this.descriptionText = findViewById(R.id.text_description)
        this.dotFirst = findViewById(R.id.dot_1)
        this.dotSecond = findViewById(R.id.dot_2)
        this.dotThird = findViewById(R.id.dot_3)
        this.dotFourth = findViewById(R.id.dot_4)
        // Tapping the description runs GuideIapVideoClickAction with 1 through a debounced
        // listener, so rapid repeat taps do not each trigger it.
        this.descriptionText?.let {
            it.setDebouncedClickListener(action = GuideIapVideoClickAction(this, 1))
        }
        // On screens that ScreenUtils reports as short, the background image moves up to a 0.15
        // vertical bias. The cast assumes its parent is a ConstraintLayout.
        if (ScreenUtils.hasShortAspectRatio(this)) {
            this.backgroundImage?.let {
                val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.verticalBias = 0.15f
                it.layoutParams = layoutParams
            }
        }
        val adapter = GuideAdapter(this)
        this.guideAdapter = adapter
        // The adapter's list is replaced with this activity's players, so both hold the same
        // ExoPlayer instances, and the first page's player becomes current.
        val items = adapter.players
        items.clear()
        items.addAll(this.players)
        adapter.notifyDataSetChanged()
        adapter.currentPlayer = items[0]
        // PagerSnapHelper makes flings settle on whole pages; the 0 passed to LinearLayoutManager
        // selects horizontal orientation.
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(this.pagerList)
        // Turning off saving from the parent stops the list's scroll state from being saved and
        // restored with the activity's view hierarchy.
        this.pagerList?.isSaveFromParentEnabled = false
        this.pagerList?.layoutManager = LinearLayoutManager(this, 0, false)
        this.pagerList?.adapter = this.guideAdapter
        this.pagerList?.addOnScrollListener(GuideScrollListener(this))
        this.pagerList?.setOnTouchListener(TouchBlocker())
        // The starting page task is posted to the title view, so it runs on a later main-thread
        // turn, after this setup finishes.
        this.titleText?.post(DelayedStartTask(this, 0))
    }

    override fun onResume() {
        super.onResume()
        // The resume work is delayed by 200 ms instead of running inside onResume.
        postOnMainDelayed(ResumeTask(this, 0), 200L)
    }

    override fun onPause() {
        super.onPause()
        // Only the adapter's current player is paused; the others were created with playWhenReady
        // false.
        this.guideAdapter?.currentPlayer?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // All four players are released but stay in the list, so nothing may use them after this
        // point.
        for (p in this.players) {
            p.release()
        }
    }

    /**
     * Makes the title visible at zero alpha. Over 500 ms it then slides up from 30 dp below its
     * place with a slight overshoot while fading to full opacity; the two animators start
     * together.
     */
    fun animateTitleIn() {
        this.titleText?.let { view ->
            view.alpha = 0f
            view.visibility = View.VISIBLE
            val animator =
                ObjectAnimator.ofFloat(
                    view,
                    "translationY",
                    ScreenUtils.dpToPx(this, 30.0f).toFloat(),
                    0.0f
                )
            animator.interpolator = OvershootInterpolator(1f)
            animator.duration = 500L
            animator.start()
            ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1f)
                .apply {
                    duration = 500L
                }
                .start()
        }
    }

    /**
     * Marks a page dot as current with the primary blue tint at dp_10 by dp_8. The new
     * LinearLayout params replace any earlier params, so margins set on the dot before are
     * dropped.
     */
    fun setDotSelected(dot: View) {
        dot.backgroundTintList =
            ColorStateList.valueOf(ColorUtils.getColor(this, R.color.blue_Primary_normal))
        dot.layoutParams = LinearLayout.LayoutParams(
            dot.resources.getDimensionPixelSize(R.dimen.dp_10),
            dot.resources.getDimensionPixelSize(R.dimen.dp_8)
        )
    }

    /**
     * Returns a dot to the normal white_80 tint at dp_8 square, with the same replacement of its
     * layout params.
     */
    fun setDotNormal(dot: View) {
        dot.backgroundTintList =
            ColorStateList.valueOf(ColorUtils.getColor(this, R.color.white_80))
        dot.layoutParams = LinearLayout.LayoutParams(
            dot.resources.getDimensionPixelSize(R.dimen.dp_8),
            dot.resources.getDimensionPixelSize(R.dimen.dp_8)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request 703 returning 210 passes 210 on to this screen's caller and closes the guide.
        if (requestCode == 703 && resultCode == 210) {
            setResult(210)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Steps 3 to 1 each logs a back event for the current page, shows the previous page's
        // title and animates it in, posts a page task to the list, moves the selected dot back by
        // one, and logs a show event for the previous page. For example, on step 2 the title
        // becomes title_guide_2 and dot 2 is selected. A value outside 0 to 3 matches no branch,
        // so back does nothing.
        when (currentStep) {
            3 -> {
                AnalyticsLogger.logGuide("guide_back_all")
                AnalyticsLogger.logGuide("guide_back_C_4")

                this.titleText?.text = getString(R.string.title_guide_3)
                animateTitleIn()
                this.pagerList?.post(DelayedPageTask(this))
                this.dotThird?.let(::setDotSelected)
                this.dotFourth?.let(::setDotNormal)
                AnalyticsLogger.logGuide("guide_show_all")
                AnalyticsLogger.logGuide("guide_show_C_3")
            }

            2 -> {
                AnalyticsLogger.logGuide("guide_back_all")
                AnalyticsLogger.logGuide("guide_back_C_3")
                this.titleText?.text = getString(R.string.title_guide_2)
                animateTitleIn()
                this.pagerList?.post(DelayedBackTask(this, 0))
                this.dotSecond?.let(::setDotSelected)
                this.dotThird?.let(::setDotNormal)
                AnalyticsLogger.logGuide("guide_show_all")
                AnalyticsLogger.logGuide("guide_show_C_2")
            }

            1 -> {
                AnalyticsLogger.logGuide("guide_back_all")
                AnalyticsLogger.logGuide("guide_back_C_2")
                this.titleText?.text = getString(R.string.title_guide_1)
                animateTitleIn()
                this.pagerList?.post(DelayedRunnable(this, 1))
                this.dotFirst?.let(::setDotSelected)
                this.dotSecond?.let(::setDotNormal)
                AnalyticsLogger.logGuide("guide_show_all")
                AnalyticsLogger.logGuide("guide_show_C_1")
            }

            // Only on the first page does back leave the guide through the default handling. Its
            // events go through EventLogger instead of logGuide.
            0 -> {
                EventLogger.logEvent("guide", "guide_back_all", AnalyticsLogger.isDebug)
                EventLogger.logEvent("guide", "guide_back_C_1", AnalyticsLogger.isDebug)
                super.onBackPressed()
            }
        }
    }

    companion object {
        /**
         * Zero is the first page, where back leaves the guide.
         */
        private val INITIAL_STEP: Int = 0
    }
}
