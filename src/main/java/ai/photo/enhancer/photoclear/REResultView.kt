/*
 * Activity built on ExampleBaseActivity and opened through the shared LAUNCHER. Each of the three
 * launcher methods puts the input's effectPath into the intent under the same decrypted key,
 * stores a mode through ActivityResultHelper and calls startActivity. They differ only in the
 * input type they accept and in where the stored mode comes from.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.example.ExampleBaseActivity
import android.content.Intent

class REResultView : ExampleBaseActivity() {
    companion object {
        private const val DEFAULT_MODE = 9434123
        val LAUNCHER = ResultViewLauncher()
    }

    class ResultViewLauncher {
        fun startWithData(mode: Int, activity: ProcessBaseActivity, data: ProcessInput) {
            val intent = Intent(activity, REResultView::class.java)
            intent.putExtra(StringFog.decrypt("", ""), data.effectPath)
            ActivityResultHelper.putMode(mode, intent)
            activity.startActivity(intent)
        }

        /**
         * The requestCode argument is stored in the intent as the mode value.
         */
        fun startWithRequestCode(activity: ProcessBaseActivity, data: ProcessArgs, requestCode: Int) {
            val intent = Intent(activity, REResultView::class.java)
            intent.putExtra(StringFog.decrypt("", ""), data.effectPath)
            ActivityResultHelper.putMode(requestCode, intent)
            activity.startActivity(intent)
        }

        /**
         * Stores the fixed DEFAULT_MODE instead of a mode supplied by the caller.
         */
        fun startForResult( activity: ProcessBaseActivity, data: ResultInput) {
            val intent = Intent(activity, REResultView::class.java)
            intent.putExtra(StringFog.decrypt("", ""), data.effectPath)
            ActivityResultHelper.putMode(DEFAULT_MODE, intent)
            activity.startActivity(intent)
        }
    }
}
