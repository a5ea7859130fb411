package app.avatar

import android.view.View

/** Back button of the avatar style page: asks the select screen to go back (as the gender and sample pages do). */
class ViewCallback(private val fragment: ResultFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel?.errorEvent?.value = Unit
    }
}
