/*
 * Shows a finished photo result, lets the user share it or open follow-up screens, and drives the
 * in-app rating prompt. onCreate reads the saved restored flag and runs an integrity check.
 * initData reads the photo path and result type from the intent, prepares the share file on an IO
 * coroutine and bumps a persisted result counter. initView sets up the views, layout variants and
 * share list. onResume, backgroundEnd and onScrollComplete then switch between the comment,
 * after-rate and after-feedback panels based on ProcessState flags and the rate state held by
 * PermissionRequester.
 */
package ai.photo.enhancer.photoclear.process.g_result

import app.request.StringDecoder
import a6.CrashReporter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ai.photo.enhancer.photoclear.R
import c0.ShareAdapter
import c6.ResultUtils
import app.security.SignatureVerifier as IntegrityCheck
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import d.AdHelper
import e9.ProcessState
import f6.ShareHelper
import f6.ShareManager
import g4.NullSafe
import g6.ShareOption
import i.AppConfig
import i.FirebaseLogger
import i.PermissionRequester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import q.DelayedShow
import q0.DialogHelper
import q4.Language
import s4.PreferenceStore
import s4.Preferences
import vc.ActivityHelper
import java.io.File
import java.util.Arrays
import java.util.Locale

class ResultShareActivity : BaseActivity(), ShareAdapter.Callback {
	private var photoPath: String? = null
	/**
	 * Result type from the intent, defaulting to 100. Types 100 and 101 get the enlarge button and
	 * may get the cartoon entry, 103 uses the watermark image view, and the type also picks the
	 * rate code and the analytics suffix.
	 */
	private var resultType: Int = 100

	/**
	 * Set once onScrollComplete runs with rateShown = true. After that onResume stops requesting
	 * the rate prompt and onPause clears rate flag bits.
	 */
	private var rateShown: Boolean = false

	private var titleView: AppCompatTextView? = null

	private var photoView: AppCompatImageView? = null
	private var watermarkView: AppCompatImageView? = null

	private var commentView: View? = null
	private var afterRateView: View? = null
	private var afterFeedbackView: View? = null

	private var shareAdapter: ShareAdapter? = null

	private var cartoonTitleView: AppCompatTextView? = null
	private var cartoonView: View? = null
	private var cartoonImageView: AppCompatImageView? = null

	private var enlargeView: AppCompatImageView? = null

	/**
	 * Kept across recreation through onSaveInstanceState; when true, initView skips the delayed
	 * toast.
	 */
	private var restored = false

	companion object {
		val EXTRA_PATH = StringDecoder.decode("", "")
		val EXTRA_TYPE = StringDecoder.decode("", "")

		/**
		 * Starts the screen for a result, so the caller gets the request code activityCode back in
		 * its onActivityResult.
		 */
		fun launch(activity: Activity, imagePath: String, activityCode: Int, imageType: Int) {
			val intent = Intent(activity, ResultShareActivity::class.java)
			intent.putExtra(StringDecoder.decode("", ""), imagePath)
			intent.putExtra(StringDecoder.decode("", ""), imageType)
			activity.startActivityForResult(intent, activityCode)
		}
	}

	/**
	 * Maps the result type to the code passed to showRateIfNeeded: 101 gives 1002, 102 or 103 give
	 * 1003, and any other type gives 1000.
	 */
	private fun getResultCode(): Int {
		return when (resultType) {
			101 -> 1002
			102, 103 -> 1003
			else -> 1000
		}
	}

	override fun initData() {
		photoPath = intent.getStringExtra(EXTRA_PATH)
		resultType = intent.getIntExtra(EXTRA_TYPE, 100)
		// With no path there is nothing to show or share, so the screen closes before any counters
		// or analytics run.
		if (photoPath.isNullOrEmpty()) {
			finish()
			return
		}

		// Share preparation reads the file off the main thread; ProcessState.loaded is set only
		// after prepare returns.
		launch(Dispatchers.IO) {
			val context = applicationContext
			val file = File(photoPath!!)
			ShareHelper.prepare(file, context, StringDecoder.decode("", ""))
			ProcessState.loaded = true
		}

		val rateManager = PermissionRequester.get(this)
		// The counter is loaded lazily from preferences on first use, then incremented and written
		// back. For example, a stored 4 becomes 5 both in preferences and in memory.
		if (rateManager.resultCount == null) {
			rateManager.resultCount = Preferences.get(rateManager.context).getInt(PermissionRequester.KEY_RESULT_COUNT, 0)
		}
		val resultCount = (rateManager.resultCount ?: 0) + 1
		Preferences.get(rateManager.context).putInt(PermissionRequester.KEY_RESULT_COUNT, resultCount)
		rateManager.resultCount = resultCount
		// Sets bit 0x10 on the in-memory flags only if it is clear. Unlike onBackPressed, no
		// saveFlags call follows here.
		if ((rateManager.loadFlags() and 0x10) == 0) {
			rateManager.flags = rateManager.loadFlags() or 0x10
		}

		FirebaseLogger.logEvent("${StringDecoder.decode("", "")}${getTypeSuffix()}_${AppConfig.getInstance().getEventTag()}")
		FirebaseLogger.trackEvent("${StringDecoder.decode("", "")}${getTypeSuffix()}")
	}

	override fun initView() {
		fitStatusBar(R.id.ll_toolbar)
		fitStatusBar(R.id.ll_toast)

		titleView = findViewById(R.id.tv_title)

		photoView = findViewById(R.id.iv_photo)
		watermarkView = findViewById(R.id.iv_photo_watermark)

		commentView = findViewById(R.id.cl_comment)
		afterRateView = findViewById(R.id.cl_after_rate)
		afterFeedbackView = findViewById(R.id.cl_after_feedback)

		cartoonTitleView = findViewById(R.id.tv_cartoon_photo)
		cartoonView = findViewById(R.id.view_cartoon)

		cartoonImageView = findViewById(R.id.iv_cartoon)
		enlargeView = findViewById(R.id.iv_enlarge)

		// For types 100 and 101 the cartoon entry appears only when the cartoon config, the
		// lowercased country code and the English language setting all match. Every other type
		// hides it along with the enlarge button.
		if (resultType == 100 || resultType == 101) {
			enlargeView?.visibility = View.VISIBLE
			titleView?.text = getString(R.string.filter_enhance)
			StringDecoder.decode("", "")
			AdHelper.get(this)
			if (AppConfig.getInstance().cartoonConfig == StringDecoder.decode("", "")
				&& PreferenceStore.getCountryCode()
						.lowercase(Locale.ROOT) == StringDecoder.decode("", "")
				&& PreferenceStore.getLanguage(this) == Language.EN
			) {
				cartoonTitleView?.visibility = View.VISIBLE
				cartoonView?.visibility = View.VISIBLE
			} else {
				cartoonTitleView?.visibility = View.GONE
				cartoonView?.visibility = View.GONE
			}
		} else {
			cartoonTitleView?.visibility = View.GONE
			cartoonView?.visibility = View.GONE
			enlargeView?.visibility = View.GONE

			titleView?.text = getString(R.string.enhance_cartoon)
		}

		// Users who have already rated never see the comment panel.
		if (PermissionRequester.get(this).hasRated()) {
			commentView?.visibility = View.GONE
		}

		findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
		findViewById<View>(R.id.iv_home).setOnClickListener { setResult(205); finish() }
		findViewById<View>(R.id.iv_enlarge).setOnClickListener { SeeHdActivity.launch(this@ResultShareActivity, photoPath!!) }

		findViewById<View>(R.id.ll_result_comment_option_negative).setOnClickListener {
			setResult(205); finish()
		}
		findViewById<View>(R.id.ll_result_comment_option_positive).setOnClickListener {
			// Hides the comment panel, opens the store page via ResultUtils.gotoGp and closes this
			// screen.
			onScrollComplete(); ResultUtils.gotoGp(this); finish()
		}
		findViewById<View>(R.id.iv_result_comment_close).setOnClickListener {
			setResult(205); finish()
		}

		findViewById<View>(R.id.iv_result_after_rate_close).setOnClickListener { onScrollComplete() }
		findViewById<View>(R.id.iv_result_after_feedback_close).setOnClickListener { setResult(205); finish() }

		// Hides the entry first, then goes to the wait screen if an enhancement is still running,
		// or straight to the cartoon screen with this photo otherwise.
		cartoonImageView?.setOnClickListener {
			cartoonView?.visibility = View.GONE

			if (ResultUtils.isEnhancing) {
				CartoonWaitActivity.launch(
					this@ResultShareActivity,
					GlobalConst.ACTIVITY_CODE_RESULT_SHARE_TO_CARTOON_WAIT,
					GlobalConst.ACTIVITY_CODE_HOME_TO_CARTOON_WAIT
				)
			} else {
				CartoonPhotoActivity.launch(
					this@ResultShareActivity,
					photoPath!!,
					GlobalConst.ACTIVITY_CODE_RESULT_SHARE_TO_CARTOON
				)
			}
		}

		// Type 103 draws into the watermark view with 8dp corners, and other types use the photo
		// view with 19dp. The corner radius converts dp to pixels and rounds by adding 0.5 before
		// truncation, so 8dp at density 2.0 gives 16.5, which becomes 16px.
		if (resultType == 103) {
			watermarkView?.visibility = View.VISIBLE
			photoView?.visibility = View.GONE
			NullSafe.letBoth(photoPath, watermarkView) { path, view ->
				Glide.with(this@ResultShareActivity).load(path)
					.transform(CenterCrop(), RoundedCorners((resources.displayMetrics.density * 8f + 0.5).toInt()))
					.into(view)
			}
		} else {
			photoView?.visibility = View.VISIBLE
			watermarkView?.visibility = View.GONE
			NullSafe.letBoth(photoPath, photoView) { path, view ->
				Glide.with(this@ResultShareActivity).load(path)
					.transform(CenterCrop(), RoundedCorners((resources.displayMetrics.density * 19f + 0.5).toInt()))
					.into(view)
			}
		}

		// The adapter gets this activity as its callback, so taps arrive in onShareClick and
		// onMoreClick.
		shareAdapter = ShareAdapter(this, this, this)
		val recycleView = findViewById<RecyclerView>(R.id.rcv_share_list)
		recycleView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
		recycleView.adapter = shareAdapter

		val toastView = findViewById<View>(R.id.ll_toast)
		// The toast shows 200 ms after layout on a fresh start only.
		if (restored) {
			return
		} else {
			toastView.postDelayed(DelayedShow(this, toastView, 2), 200L)
		}
	}

	override fun onResume() {
		super.onResume()

		if (!rateShown)
			PermissionRequester.get(this).showRateIfNeeded(this, getResultCode())
		// backgroundEnd runs 500 ms after each resume, giving time to return from the store or
		// rate flow before the panels are decided.
		ResultUtils.postDelayed({ backgroundEnd() }, 500L)
		// The feedback event is logged only when the after-feedback panel is actually showing; the
		// flag is then cleared so it logs once.
		if (ProcessState.fromFeedback && afterFeedbackView?.visibility == View.VISIBLE) {
			FirebaseLogger.log("${StringDecoder.decode("", "")}${getTypeSuffix()}")
			ProcessState.fromFeedback = false
		}
		if (ProcessState.showDialogOnResume && PermissionRequester.get(this).hasRated()) {
			StringDecoder.decode("", "")
			FirebaseLogger.log(StringDecoder.decode("", ""))
			ProcessState.showDialogOnResume = false
			DialogHelper.build(this, DismissListener()).show()
		}

	}

	override fun onPause() {
		super.onPause()

		// Each of bits 2, 4 and 8 is toggled only when set, so the xor always clears it. The
		// result is then saved.
		if (rateShown) {
			val rateManager = PermissionRequester.get(this)
			if ((rateManager.loadFlags() and 2) != 0) {
				rateManager.flags = rateManager.loadFlags() xor 2
			}
			if ((rateManager.loadFlags() and 4) != 0) {
				rateManager.flags = rateManager.loadFlags() xor 4
			}
			if ((rateManager.loadFlags() and 8) != 0) {
				rateManager.flags = rateManager.loadFlags() xor 8
			}
			rateManager.saveFlags(rateManager.loadFlags())
		}
	}

	override fun onDestroy() {
		super.onDestroy()

		// Clears the shared item list and current entry held by ShareManager when this screen goes
		// away.
		ShareManager.getInstance().items.clear()
		ShareManager.current = null
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_result_share
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// A request-300 result of 2000 closes this screen with 205, the same result the home
		// button sends.
		if (requestCode == 300 && resultCode == 2000) {
			setResult(205)
			finish()
		}

		super.onActivityResult(requestCode, resultCode, data)
	}

	override fun onBackPressed() {
		val rateManager = PermissionRequester.get(this)
		// Increments the persisted back count, then sets and saves flag bit 4 if it was clear.
		// Back marks ProcessState.backPressed and finishes without calling super.
		val backCount = rateManager.loadBackCount() + 1
		Preferences.get(rateManager.context).putInt(PermissionRequester.KEY_ACTION_COUNT, backCount)
		rateManager.backCount = backCount
		if ((rateManager.loadFlags() and 4) == 0) {
			rateManager.flags = rateManager.loadFlags() or 4
			rateManager.saveFlags(rateManager.flags ?: 0)
		}
		ProcessState.backPressed = true
		FirebaseLogger.log("${StringDecoder.decode("", "")}${getTypeSuffix()}")
		finish()
	}

	override fun onShareClick(option: ShareOption) {
		FirebaseLogger.log("${StringDecoder.decode("", "")}${getTypeSuffix()}_${option.name}")
		sharePic(option)
	}

	override fun onMoreClick() {
		FirebaseLogger.log("${StringDecoder.decode("", "")}${getTypeSuffix()}")
		// A null option tells sharePic to share without a specific target.
		sharePic(null)
	}

	private fun sharePic(shareOption: ShareOption?) {
		photoPath?.let {
			val sharedFile = File(it)
			// The FileProvider authority is the package name plus a fixed suffix and must match
			// the provider declared for the app.
			val sharedUri = FileProvider.getUriForFile(
				this,
				"${application.packageName}${StringDecoder.decode("", "")}",
				sharedFile
			)

			launch {
				// Share failures are logged and reported but not rethrown, so the screen stays
				// open.
				try {
					ShareHelper.share(
						this@ResultShareActivity,
						arrayListOf(sharedFile),
						arrayListOf(sharedUri),
						getString(R.string.share_photo_des, StringDecoder.decode("", "")),
						shareOption,
						"image/*"
					)
				} catch (e: Throwable) {
					FirebaseLogger.log("${StringDecoder.decode("", "")}${getTypeSuffix()}")
					CrashReporter.report(e, StringDecoder.decode("", ""))
				}
			}

			// This counting runs right after the share coroutine is started and does not wait for
			// it. The counter is loaded lazily, incremented and persisted, and flag bit 8 is set
			// and saved if it was clear.
			val rateManager = PermissionRequester.get(this)
			if (rateManager.shareCount == null) {
				rateManager.shareCount = Preferences.get(rateManager.context).getInt(PermissionRequester.KEY_ACTION_COUNT, 0)
			}
			val shareCount = (rateManager.shareCount ?: 0) + 1
			Preferences.get(rateManager.context).putInt(PermissionRequester.KEY_ACTION_COUNT, shareCount)
			rateManager.shareCount = shareCount
			if ((rateManager.loadFlags() and 8) == 0) {
				rateManager.flags = rateManager.loadFlags() or 8
				rateManager.saveFlags(rateManager.flags ?: 0)
			}
		}
	}

	private fun getTypeSuffix(): String {
		return when (resultType) {
			101 -> StringDecoder.decode("", "")
			102, 103 -> StringDecoder.decode("", "")
			else -> ""
		}
	}

	private fun backgroundEnd() {
		// Outside a return from the rate flow, this only hides the comment panel. After the rate
		// flow, an unrated user gets the after-rate handling by success, while an already-rated
		// user leaves with 205 and the ResultUtils count reset. fromRate is cleared either way.
		if (!ProcessState.fromRate) {
			onScrollComplete()
		} else {
			if (!PermissionRequester.get(this).hasRated()) {
				if (PermissionRequester.get(this).isRateSuccess()) {
					onScrollComplete(rateShown = true, rateSuccess = true)
					FirebaseLogger.log("rate_rated_success${getTypeSuffix()}")
				} else {
					onScrollComplete(rateShown = true, rateSuccess = false)
					FirebaseLogger.log("rate_rated_fail${getTypeSuffix()}")
				}
			} else {
				setResult(205)
				ResultUtils.count = 0

				finish()
			}
			ProcessState.fromRate = false
		}
	}

	/**
	 * With the default rateShown = false this only hides the comment panel. Otherwise it records
	 * that rating was shown: success marks the app as rated, failure shows the feedback panel, and
	 * the after-rate view ends up gone in both branches.
	 */
	private fun onScrollComplete(rateShown: Boolean = false, rateSuccess: Boolean = false) {
		commentView?.visibility = View.GONE
		if (!rateShown) return
		this.rateShown = true

		afterRateView?.visibility = if (rateSuccess) {
			PermissionRequester.get(this).markRated()
			View.GONE
		} else {
			afterFeedbackView?.visibility = View.VISIBLE
			View.GONE
		}
	}

	protected override fun onCreate(savedInstanceState: Bundle?) {
		// restored is read before super.onCreate runs, so it is already set for anything that call
		// triggers.
		if (savedInstanceState != null) {
			restored = savedInstanceState.getBoolean(StringDecoder.decode("", ""))
		}

		super.onCreate(savedInstanceState)

		ActivityHelper.init(this)
		// Compares a slice of the integrity string with the expected bytes; any mismatch aborts
		try {
			val signature = IntegrityCheck.readSignature(this).substring(2190, 2221)
			val bytes = signature.toByteArray(Charsets.UTF_8)
			val expected = "".toByteArray(Charsets.UTF_8)
			// On an even millisecond only bytes from index 0 up to a random end within the first
			// half are compared. result stays 134217728, whose xor with 0x8000000 is zero, only if
			// the loop passes end without a mismatch. On an odd millisecond the full arrays must
			// be equal. A thrown exception, such as a signature shorter than 2221 characters, also
			// ends in fail.
			if (System.currentTimeMillis() % 2 == 0L) {
				val end = IntegrityCheck.random.nextInt(0, bytes.size / 2)
				var index = 0
				var result: Int
				while (true) {
					if (index > end) {
						result = 134217728
						break
					}
					if (bytes[index] != expected[index]) {
						result = 16
						break
					}
					index++
				}
				if ((result xor 0x8000000) != 0) {
					IntegrityCheck.fail()
				}
				return
			}
			if (!Arrays.equals(expected, bytes)) {
				IntegrityCheck.fail()
			}
		} catch (e: Exception) {
			e.printStackTrace()
			IntegrityCheck.fail()
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Saves the current restored value under the same key that onCreate reads.
		outState.putBoolean(StringDecoder.decode("", ""), restored)
	}
}
