package app.photo.actions

import android.app.Activity
import android.content.Intent
import android.view.View

/** A tap on a settings row; kind 1 is "share with friends": the app's store link goes to the share sheet. */
class ResultFeedbackClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val link = "https://play.google.com/store/apps/details?id=" + activity.packageName
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
                try {
                    activity.startActivity(Intent.createChooser(intent, null))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
