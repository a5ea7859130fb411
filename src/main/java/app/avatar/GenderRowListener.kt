package app.avatar

import android.view.View

/** Gender rows of the avatar gender page: each selects its own option. */
class MaleRowListener(private val fragment: AvatarGenderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.maleOption?.let { fragment.selectGender(it) }
    }
}

class FemaleRowListener(private val fragment: AvatarGenderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.femaleOption?.let { fragment.selectGender(it) }
    }
}

class OtherRowListener(private val fragment: AvatarGenderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.otherOption?.let { fragment.selectGender(it) }
    }
}
