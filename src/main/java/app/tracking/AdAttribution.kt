/*
 * Attribution listener whose event and file callbacks do nothing, bundled with static helpers.
 * runCleanupTasks walks every view in a hierarchy, attaching an empty CleanupTaskList under a
 * fixed tag where one is missing, and runs each stored task in reverse insertion order.
 * classifySource maps a referrer string to a numeric source code through prefix and substring
 * checks.
 */
package app.tracking

import androidx.core.view.allViews
import android.view.View
import okhttp3.Request
import okhttp3.Response
import app.listener.AttributionListener
import java.io.File

class AdAttribution : AttributionListener {
    override fun onEvent(event: Request, data: Response?) {
    }

    override fun resolveFile(placement: Request): File? {
        return null
    }


    companion object {
        @JvmStatic
        fun View.runCleanupTasks() {
            for (v in allViews) {
                // view tag id under which the task list is stored
                var list = v.getTag(2131363219) as CleanupTaskList?
                if (list == null) {
                    list = CleanupTaskList()
                    v.setTag(2131363219, list)
                }

                for (i in list.tasks.indices.reversed()) {
                    list.tasks[i].execute()
                }
            }
        }

        @JvmStatic
        fun String.classifySource(): Int {
            // Checks run in order and the first match wins: a string starting with gclid returns 1
            // even if it also contains utm_medium=organic, and a string matching no check returns
            // 99.
            return if (this.startsWith("gclid")) {
                1
            } else if (this.startsWith("applovin")) {
                4
            } else if (this.startsWith("moloco")) {
                6
            } else if (isMetaAppUrl(this)) {
                3
            } else if (this.contains("utm_medium=organic") ||
                this.contains("utm_medium=(not%20set)")
            ) {
                0
            } else {
                99
            }
        }

        @JvmStatic
        fun isMetaAppUrl(url: String?): Boolean {
            if (url.isNullOrEmpty()) return false
            return url.contains("apps.facebook.com") ||
                    url.contains("apps.instagram.com") ||
                    (url.contains("data") && url.contains("nonce"))
        }
    }
}
