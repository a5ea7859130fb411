/*
 * Hosts the avatar screen. applyEdgeToEdge reads the entry type from the launching intent, picks
 * show type 2 or 1 from PhotoPrefRepository, and adds one AvatarFragment to the container with
 * that type in its arguments. The fragment reference is kept so that dispatchTouchEvent can reach
 * its queue fragment and notify it of a touch before normal dispatch. Back goes to RMain with
 * extra ei_ti set to 10 and finishes this activity. AvatarLauncher starts RAvatar with the
 * optional ei_f entry type, which applyEdgeToEdge reads later.
 */
package ai.photo.enhancer.photoclear.avatar

import ai.photo.enhancer.photoclear.RAvatar
import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.analytics.EventLogger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import app.queue.AvatarFragment
import avatar.queue.AiAvatarQueueFragment
import app.prefs.PhotoPrefRepository
import app.avatar.repo.AnalyticsLogger

open class AiAvatarActivity : BaseActivity() {
    var container: ViewGroup? = null
    var avatarFragment: AvatarFragment? = null
    /**
     * Holds the ei_f extra, or -1 when the intent lacks it; it stays null until applyEdgeToEdge
     * runs.
     */
    var entryType: Int? = null

    override fun getLayoutId(): Int {
        return 2131558432
    }

    override fun initView() {
        EventLogger.logEvent(
            "avatar",
            "a_avatar_list_show",
            AnalyticsLogger.debugEnabled
        )
    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()
        entryType = intent.getIntExtra("ei_f", -1)
        container = findViewById<ViewGroup?>(2131362352)
        val transaction = supportFragmentManager.beginTransaction()
        SharedInstance.instanceProvider.getInstance()
        SharedInstance.instanceProvider.getInstance()
        val photoPrefRepository = PhotoPrefRepository.providerInstance.getInstance(this)
        // Example: useAlternateShowType() true gives 2 and false gives 1, passed to the fragment
        // as key_show_type.
        val type = if (photoPrefRepository.useAlternateShowType()) 2 else 1

        val fragment = AvatarFragment()
        val bundle = Bundle()
        bundle.putInt("key_show_type", type)
        fragment.arguments = bundle
        transaction.add(
            2131362352,
            fragment,
            AvatarFragment::class.java.simpleName
        )
        fragment.launchFrom(entryType)
        avatarFragment = fragment
        fragment.launchFrom(entryType)
        // Allowing state loss lets the commit go ahead even after the activity state is saved, but
        // the transaction may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == 0) {
            val qf = avatarFragment?.queueFragment
            // isTouchGuard is a shared static flag; clearing it below means only the first action
            // 0 event while it is set reaches onTouchDispatched.
            if (qf != null && qf.isQueueActive && AiAvatarQueueFragment.isTouchGuard) {
                val view = qf.queueView
                if (view != null && view.visibility == 0) {
                    AiAvatarQueueFragment.isTouchGuard = false
                    AiAvatarQueueFragment.logDispatch("dispatchActionDown")
                    qf.onTouchDispatched()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        val intent = Intent(this, RMain::class.java)
        intent.addFlags(67108864)
        intent.putExtra("ei_ti", 10)
        startActivity(intent)
        finish()
    }

    object AvatarLauncher {
        @JvmStatic
        fun launch(context: Context, entryType: Int?) {
            val intent = Intent(context, RAvatar::class.java)
            intent.addFlags(67108864)
            if (entryType != null) {
                intent.putExtra("ei_f", entryType)
            }
            context.startActivity(intent)
        }
    }
}
