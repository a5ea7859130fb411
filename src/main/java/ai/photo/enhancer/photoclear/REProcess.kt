/*
 * Activity built on ProcessBaseActivity and opened for a result through the shared LAUNCHER, which
 * puts a string parameter and a mode into the intent.
 */
package ai.photo.enhancer.photoclear

import android.content.Intent
import base.BaseActivity

class REProcess : ProcessBaseActivity() {
    companion object{
        val LAUNCHER = ProcessLauncher()
    }
    class ProcessLauncher{
        fun start(mode: Int, activity: BaseActivity, param: String) {
            val intent = Intent(activity, REProcess::class.java)
            intent.putExtra(StringFog.decrypt("", ""), param)
            ActivityResultHelper.putMode(mode, intent)
            // The result comes back to the calling activity's onActivityResult with request code
            // 1001, so the caller has to match that code.
            activity.startActivityForResult(intent, 1001)
        }
    }

}
