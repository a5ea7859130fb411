/*
 * Pairs an optional avatar style model with a selection flag, view type and height; selected reads
 * and writes isSelected.
 */
package face

import app.model2.AvatarStyleModel

data class AvatarSelectStyleModelWrapper(val avatarModel: AvatarStyleModel?, var isSelected: Boolean,
                                         val viewType: Int, val height: Int)
{
    var selected: Boolean
        @JvmName("getSelectedFlag") get() = isSelected
        @JvmName("setSelectedFlag") set(value) {
            isSelected = value
        }
}
