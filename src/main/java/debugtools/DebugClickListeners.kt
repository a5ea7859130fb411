package debugtools

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.debug.lan.DebugNewProcessActivity
import ai.photo.enhancer.photoclear.debug.lan.DebugPreviewActivity
import ai.photo.enhancer.photoclear.debug.lan.DebugProcessingActivity
import ai.photo.enhancer.photoclear.example.ExamplePreviewActivity
import ai.photo.enhancer.photoclear.example.ExampleResultActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.NewPhotoListActivity
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import ai.photo.enhancer.photoclear.pages.b_main.PhotoListActivity
import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.device.PreferenceKeys
import java.io.File

/**
 * The developer page's tap rows. The page passes each row's index; a row opens one of the app's
 * screens for a look (the developer and sample pages among them) or acts on the page's data.
 */
open class DebugRowClickListener(val activity: Activity, val index: Int, private val screens: Array<Class<out Activity>?>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val screen = screens.getOrNull(index) ?: return act()
        activity.startActivity(Intent(activity, screen))
    }

    /** A row with no screen of its own. */
    open fun act() {}
}

/** ll_ten, ll_25 (copies the info text), ll_33 (subscription page), ll_37 (clears the switches), ll_48. */
class DebugClickListener(activity: Activity, index: Int) :
    DebugRowClickListener(activity, index, arrayOf(DebugPreviewActivity::class.java, null, null, null, SettingActivity::class.java)) {
    override fun act() {
        when (index) {
            1 -> {
                val info = activity.findViewById<TextView>(R.id.tv_24)?.text ?: return
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("debug", info))
            }
            2 -> IapActivity.start(activity, 0)
            3 -> {
                val prefs = PreferenceKeys.get(activity).preferences
                val edit = prefs.edit()
                prefs.all.keys.filter { it.startsWith(DebugSettings.KEY_PREFIX) || it == DebugSettings.KEY_SWITCH_THIRTEEN }
                    .forEach { edit.remove(it) }
                edit.apply()
                // a fresh page: recreate() would bring back the switches' saved state and store it again
                activity.finish()
                activity.startActivity(activity.intent)
            }
        }
    }
}

/** ll_nine, ll_dev_kit, ll_38, ll_47, ll_six: the sample and album pages. */
class DebugClickListenerB(activity: Activity, index: Int) :
    DebugRowClickListener(activity, index, arrayOf(ExamplePreviewActivity::class.java, ai.photo.enhancer.photoclear.debug.lan.DebugLanActivity::class.java,
        ExampleResultActivity::class.java, PhotoListActivity::class.java, NewPhotoListActivity::class.java))

/** ll_eight, ll_22, ll_one, ll_41, ll_four. */
class DebugClickListenerC(activity: Activity, index: Int) :
    DebugRowClickListener(activity, index, arrayOf(EntranceMainActivity::class.java, null, null, null, null)) {
    override fun act() {
        when (index) {
            1 -> activity.findViewById<EditText>(R.id.et_20)?.setText("")
            2 -> activity.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
            3 -> activity.startActivity(Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", activity.packageName, null)))
            4 -> activity.finish()
        }
    }
}

/** ll_seven, ll_40: the two developer process pages. */
class ProcessEvent(activity: Activity, index: Int) :
    DebugRowClickListener(activity, index, arrayOf(DebugProcessingActivity::class.java, DebugNewProcessActivity::class.java))

/** tv_20: opens the preview page for the picture whose path is typed in et_20 (enhance). */
class DebugTextClickListener(val pathField: EditText?, val activity: Activity, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val path = pathField?.text?.toString()?.trim().orEmpty()
        if (path.isEmpty() || !File(path).isFile) return
        NewPreviewActivity.start(activity, path, 1023341, null, 0)
    }
}
