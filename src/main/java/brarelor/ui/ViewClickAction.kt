/*
 * Click handler for the credits close button; it dismisses its CreditsDialog.
 */
package brarelor.ui

import androidx.appcompat.widget.AppCompatImageView

class ViewClickAction(val owner: CreditsDialog) : Function1<AppCompatImageView, Unit> {
    override fun invoke(it: AppCompatImageView) {
        owner.dismissDialog()
    }
}
