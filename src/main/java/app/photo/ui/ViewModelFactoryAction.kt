/*
 * No-argument callback whose actionType selects how source is cast and what is returned. Type 0
 * returns the AvatarStyleVm scoped to the activity, type 1 returns computeValue, and any other
 * value shows the HD popup on a RestoreResultActivity and returns Unit. That popup is created
 * once, stored in progressHelper and reused on later calls.
 */
package app.photo.ui

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import androidx.lifecycle.ViewModelProvider
import app.provider.LazyValueProvider
import app.restore.result.HdPopupClickListener
import app.ui2.HdFilterDialog
import R.AvatarStyleVm

class ViewModelFactoryAction(private val source: Any?, private val actionType: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (actionType) {
            0 -> {
                // ViewModelProvider returns the same instance for this activity on repeated calls.
                return (source as AvatarStyleResultActivity).run { ViewModelProvider(this)[AvatarStyleVm::class]
                }
            }
            1 -> {
                return (source as LazyValueProvider).computeValue()
            }
            else -> {
                return (source as RestoreResultActivity).run {
                    // The event is tracked on every call, whether the dialog is new or reused.
                    RestoreResultActivity.trackViewEvent("hdpop_show")
                    val dialog = progressHelper
                    if (dialog == null) {
                        val clickListener = HdPopupClickListener(this)
                        val newDialog = HdFilterDialog(
                            activity = this,
                            displayMode = 0,
                            filterType = 101,
                            listener = clickListener
                        )
                        // initContent runs only before the first show(), and a stored dialog is
                        // shown again without being initialised again.
                        newDialog.initContent()
                        newDialog.show()
                        progressHelper = newDialog
                    } else dialog.show()
                    Unit
                }
            }
        }
    }
}
