package g

import ai.photo.enhancer.photoclear.debug.lan.DebugNewPhotoListActivity
import ai.photo.enhancer.photoclear.debug.lan.DebugNewResultShareActivity
import android.content.Intent
import android.view.View
import n.IntentHelper

/**
 * The result share page's taps. The page passes an index; the featured rows open the album of
 * their feature, the comment card's buttons move it to its rate or feedback state, the close
 * buttons hide their card, back, home and next leave.
 */
abstract class ResultShareClick(val activity: DebugNewResultShareActivity, val index: Int) : View.OnClickListener {
    protected fun openAlbum(type: Int) {
        val intent = Intent(activity, DebugNewPhotoListActivity::class.java)
        IntentHelper.putExtra(intent, type)
        activity.startActivity(intent)
    }

    protected fun swap(hide: View?, show: View?) {
        hide?.visibility = View.GONE
        show?.visibility = View.VISIBLE
    }
}

/** iv_back, the HD row, the comment's negative answer, the after-feedback close. */
class ChoiceClickListener(activity: DebugNewResultShareActivity, index: Int) : ResultShareClick(activity, index) {
    override fun onClick(v: View) {
        when (index) {
            0 -> activity.onBackPressed()
            1 -> openAlbum(3632424)
            2 -> swap(activity.commentLayout, activity.afterFeedbackLayout)
            3 -> swap(activity.afterFeedbackLayout, null)
        }
    }
}

/** The colorize row, iv_home, the after-rate close, next. */
class NavigateClickListener(activity: DebugNewResultShareActivity, index: Int) : ResultShareClick(activity, index) {
    override fun onClick(v: View) {
        when (index) {
            0 -> openAlbum(9434123)
            1, 3 -> activity.finishWithResult()
            2 -> swap(activity.afterRateLayout, null)
        }
    }
}

/** The cartoon row, the descratch row, the comment's positive answer, the cartoon preview. */
class OptionClickListener(activity: DebugNewResultShareActivity, index: Int) : ResultShareClick(activity, index) {
    override fun onClick(v: View) {
        when (index) {
            0, 3 -> openAlbum(11431230)
            1 -> openAlbum(4331414)
            2 -> swap(activity.commentLayout, activity.afterRateLayout)
        }
    }
}

/** The beautify row, the restore row, the comment's close. */
class CloseClickListener(activity: DebugNewResultShareActivity, index: Int) : ResultShareClick(activity, index) {
    override fun onClick(v: View) {
        when (index) {
            0 -> openAlbum(2134523)
            1 -> openAlbum(5343125)
            2 -> swap(activity.commentLayout, null)
        }
    }
}

/** The go-cartoon row does nothing here. */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
