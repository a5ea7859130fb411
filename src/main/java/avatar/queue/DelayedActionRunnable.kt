/*
 * Runnable that dispatches on kind. Kind 0 measures the text widths for the PrefStore's bottom bar
 * and pushes a new bottom state. Other kinds pass first and second to static calls.
 */
package avatar.queue

import android.widget.TextView
import com.applovin.impl.c4_2
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.Ik

class DelayedActionRunnable(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val textView = second as TextView
                val p = textView.paint
                val owner = first as PrefStore
                // Falls back to -2 when the view has no paint. The measured float width is
                // truncated to Int.
                owner.expandedWidth = p?.measureText(owner.expandedText)?.toInt() ?: -2
                val tp = textView.paint
                // If formatting collapsedFormat with "..." throws, the plain "..." is measured
                // instead.
                owner.collapsedWidth = tp?.measureText(runCatching { owner.collapsedFormat.format("...") }.getOrNull() ?: "...")?.toInt() ?: -2
                // The new state keeps isEnable and cnt and picks the width by isEnable. For
                // example, with isEnable true and expandedWidth 120, the width is 120.
                owner.updateBottomState(AiAvatarQueueFragment.AvatarBottomState(
                    if (owner.bottomState.isEnable) owner.expandedWidth else owner.collapsedWidth,
                    owner.bottomState.isEnable, owner.bottomState.cnt
                ))
            }
            1 -> { Ik.a(first as Ik, second as InMobiAdRequestStatus) }
            else -> { c4_2.b(first as c4_2, second as String) }
        }
    }
}
