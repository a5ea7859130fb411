package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.ATypeNAIapActivity
import android.view.View
import collections.BaseCollection
import kotlin.jvm.internal.TypeReference
import reflect.TypeArgument

// kind selects which of the shared actions this instance runs on target.
class ATypeNAIapDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Each cast assumes the target and argument types that match kind; a mismatch throws
     * ClassCastException.
     */
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val option: View = p as View
                (target as ATypeNAIapActivity).selectOption(option, true)
                return Unit
            }
            1 -> {
                val uiState: TypeArgument = p as TypeArgument
                val owner: TypeReference = target as TypeReference
                // The argument's text as the type reference writes it: "*", "in T", "out T" or "T".
                return uiState.toString()
            }
            else -> {
                val dialogProvider: Any? = p
                val owner: BaseCollection = target as BaseCollection
                // The argument may be null and is passed on unchecked.
                return BaseCollection.describeItem(owner, dialogProvider)
            }
        }
    }
}
