package app.avatar

import face.AvatarSelectStyleModelWrapper

/** Whether the wrapped style is selected. */
val AvatarSelectStyleModelWrapper.selected: Boolean
    get() = isSelected
