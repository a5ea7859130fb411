/*
 * A no-argument function whose `kind` picks the value. Kind 0 returns the "e_i" int extra from an
 * IapActivity, or 0 when it is absent. Kind 1 returns a new FilterResultProcessor bound to the
 * activity's `lifecycleScope`. Kind 2 returns a new ClipImageView, and any other kind returns a
 * debug long extra from a MiroToActivity. `target` is typed as KeyEvent.Callback, which both
 * activities and views implement.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import app.enhance.processor.FilterResultProcessor
import app.sticker2.BaseStickerView
import app.sticker2.ClipImageView
import processing.ProcessJob
import processing.ProcessRepository

class ProviderSupplier(val target: KeyEvent.Callback, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (target as IapActivity).intent.getIntExtra("e_i", 0)
        1 -> {
            val DEFAULT_VALUE = FilterResultActivity.DEFAULT_VALUE
            // Each call creates a new processor with its own ProcessRepository and ProcessJob;
            // nothing is shared between calls.
            FilterResultProcessor<android.os.Parcelable, Any>(
                (target as FilterResultActivity).lifecycleScope,
                ProcessRepository(),
                ProcessJob()
            )
        }
        2 -> ClipImageView((target as BaseStickerView).context)
        else -> {
            val activity = target as MiroToActivity
            val DEFAULT_FLAG = MiroToActivity.DEFAULT_FLAG
            // A null intent gives 0 through the elvis operator, and any exception while reading
            // the extra is caught and also turned into 0.
            val instance = runCatching {
                val intent = activity.intent
                intent?.getLongExtra("extra_debug_credits_refresh_at", 0L) ?: 0L
            }
            // `getOrThrow` runs only after the failure case is excluded, so this line returns the
            // read value.
            if (instance.isFailure) 0L else instance.getOrThrow()
        }
    }
}
