package app.photo.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * A tap on a settings row; kind 1 is the app-update button: the app's store page opens (the Play
 * Store app when present, the web page otherwise).
 */
class ActionClickListener2(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val pkg = activity.packageName
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
                } catch (e: Exception) {
                    try {
                        activity.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg"))
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
        }
    }
}
