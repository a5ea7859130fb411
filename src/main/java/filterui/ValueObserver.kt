/*
 * Each new StyleConfigBundle is posted to the main thread as a StyleApplyRunnable given this
 * observer, the activity, the bundle and 1.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import app.model2.StyleConfigBundle
import tasks.StyleApplyRunnable

internal class ValueObserver(private val activity: FilterResultActivity) : Observer<StyleConfigBundle> {
    override fun onChanged(value: StyleConfigBundle) {
        Handler(Looper.getMainLooper()).post(StyleApplyRunnable(this, activity, value, 1))
    }
}
