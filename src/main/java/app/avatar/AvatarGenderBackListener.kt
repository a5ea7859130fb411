package app.avatar

import android.view.View

/** Back button of the avatar gender page: asks the select screen to go back (as the sample page does). */
class AvatarGenderBackListener(private val fragment: AvatarGenderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel?.errorEvent?.value = Unit
    }
}
