/*
 * Shows the variant-C welcome screen: a looping intro video from the app's assets, an HTML
 * description with the language string filled in, and start, privacy and next buttons, each
 * handled by its own listener class. initView checks the app's signature, logs two welcome events
 * and may show an ad, depending on purchase state and two remote switches. The single ExoPlayer is
 * bound in applyEdgeToEdge, paused and resumed with the activity, and released in onDestroy.
 * onCreate shows an exit dialog when the Decoder flag is false, and on a creation exception shows
 * that dialog or opens RCrash.
 */
package ai.photo.enhancer.photoclear.pages.a_splash

import log.LogUtil
import log.Logger

import app.splash.WelcomeClickListener
import app.splash.WelcomePlaybackListener
import app.splash.WelcomePrivacyClickListener
import app.splash.WelcomeStartClickListener
import app.splash.ExitOnClickListener
import app.splash.OnExitConfirmListener

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RCrash
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import app.avatar.repo.AdConfigHelper
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig

import com.dordanix.decode.Decoder

import app.security4.SignatureChecker
import app.security.SignatureVerifier as SecurityGuard
import app.analytics.EventLogger
import provider.AdDisplayer
import provider.IapHelper
import tracking.EventTracker

open class WelcomeCActivity : BaseActivity() {
    /**
     * Owned by this activity: created in applyEdgeToEdge when still null, and set back to null
     * after release in onDestroy.
     */
    var player: ExoPlayer? = null
    var playerView: PlayerView? = null
    var descriptionText: AppCompatTextView? = null
    var containerView: View? = null
    var skipText: AppCompatTextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome_c
    }

    override fun initView() {
        SignatureChecker.verify(this)
        // Compares a fragment of the app signature, either in full or only a random-length prefix
        try {
            // The fragment is characters 858 to 888, so 31 characters; a shorter signature makes
            // substring throw and lands in the catch below.
            val signature = SecurityGuard.getSignature(this).substring(858, 889)
            val bytes = signature.toByteArray(Charsets.UTF_8)
            val expected = "50d4cf97ebbc699f1daf19caaa24345".toByteArray(Charsets.UTF_8)
            // The clock's parity picks the mode: on even milliseconds only a prefix is compared,
            // on odd ones the whole fragment must equal the expected bytes.
            if (System.currentTimeMillis() % 2 == 0L) {
                // For a 31-byte fragment, size / 2 is 15, so nextInt returns 0 to 14 and the
                // inclusive loop compares between 1 and 15 leading bytes.
                val last = SecurityGuard.random.nextInt(0, bytes.size / 2)
                for (i in 0..last) {
                    if (bytes[i] != expected[i]) {
                        SecurityGuard.fail()
                    }
                }
            } else if (!expected.contentEquals(bytes)) {
                SecurityGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SecurityGuard.fail()
        }
        EventLogger.logEvent("welcome", "welcome_show_all", AnalyticsLogger.isDebug)
        EventLogger.logEvent("welcome", "welcome_show_C", AnalyticsLogger.isDebug)
        AdConfigHelper.Loader.ensureLoaded()
        // The ad needs AdConfigHelper's approval plus one of two cases: not purchased with
        // welcomeAdSwitch not "0", or purchased with iapCloseAdSwitch "1". For example, a
        // purchased user with iapCloseAdSwitch "0" sees no ad.
        if (AdConfigHelper.shouldShow(this) && (!IapHelper.isPurchased(this)
                        || RemoteConfig.getInstance().iapCloseAdSwitch == "1") && (IapHelper.isPurchased(this)
                        || RemoteConfig.getInstance().welcomeAdSwitch != "0")
        ) {
            Logger.logWithTag("ad_log", "WelcomeActivity loadIapCloseAd")
            AdDisplayer.show(this, true)
        }
    }

    override fun applyEdgeToEdge() {
        applyTopInset(R.id.rootView)
        super.applyEdgeToEdge()
        this.skipText = findViewById(R.id.text_start)
        this.descriptionText = findViewById(R.id.text_privacy)
        this.playerView = findViewById(R.id.player_view)
        this.containerView = findViewById(R.id.container_view)
        val playerView = this.playerView
        if (playerView != null) {
            try {
                playerView.visibility = View.VISIBLE
                if (this.player == null) {
                    this.player?.stop()
                    this.player?.release()
                    this.player = null
                    val newPlayer = ExoPlayer.Builder(this).build()
                    this.player = newPlayer
                }
                // The view is bound on every call. The asset clip is then queued, set to repeat
                // that single item, prepared, and set to start playing as soon as it is ready.
                playerView.setPlayer(this.player)
                val mediaItem = MediaItem.fromUri(Uri.parse("file:///android_asset/guide_c/welcome.mp4"))
                this.player?.setMediaItem(mediaItem)
                this.player?.repeatMode = Player.REPEAT_MODE_ONE
                this.player?.addListener(WelcomePlaybackListener(this))
                this.player?.prepare()
                this.player?.playWhenReady = true
            } catch (e: Throwable) {
                LogUtil.logError("wcaipv", e)
            }
        }
        val descriptionText = this.descriptionText
        if (descriptionText != null) {
            var fromHtml: Spanned
            val template = getString(R.string.welcome_c_msg)
            val language = getString(R.string.language)
            // Every "%s" in the template becomes the language string before the text is parsed as
            // HTML into a Spanned.
            val message = template.replace("%s", language)
            fromHtml = Html.fromHtml(message, 63)
            descriptionText.setText(fromHtml)
        }
        // The skip text, the description and the next button each get their own listener, all
        // given this activity.
        this.skipText?.setOnClickListener(WelcomeStartClickListener(this))
        this.descriptionText?.setOnClickListener(WelcomePrivacyClickListener(this))
        findViewById<AppCompatTextView>(R.id.text_next)?.setOnClickListener(WelcomeClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // When the Decoder flag is false, the exit dialog appears right after normal creation.
            if (!Decoder.a) {
                showExitDialog()
            }
        } catch (e: Exception) {
            LogUtil.logError("waoc", e)
            if (!Decoder.a) {
                showExitDialog()
            } else {
                startActivity(Intent(this, RCrash::class.java))
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped and released, then nulled so nothing can reach the released
        // instance.
        this.player?.stop()
        this.player?.release()
        this.player = null
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused without releasing, so onResume can continue the same clip.
        this.player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        this.player?.playWhenReady = true
    }

    /**
     * Logs the exit event with the package name, then shows a dialog with an exit button handled
     * by OnExitConfirmListener and a cancel button handled by ExitOnClickListener.
     */
    fun showExitDialog() {
        EventTracker.track(getApplicationContext(), getString(R.string.event_exit), getPackageName())
        val builder = AlertDialog.Builder(this)
        builder.a.f = builder.a.a.getText(R.string.dialog_exit)
        builder.setPositiveButton(R.string.exit, OnExitConfirmListener(this))
        builder.setNegativeButton(R.string.dialog_cancel, ExitOnClickListener())
        builder.a.k = false
        builder.create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Either request code returning result 210 also closes this screen; the super call still
        // runs afterwards.
        if ((requestCode == 601 || requestCode == 702) && resultCode == 210) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /** Value the welcome screen's listeners read when they start. */
        const val INITIAL_INDEX = 0
    }
}
