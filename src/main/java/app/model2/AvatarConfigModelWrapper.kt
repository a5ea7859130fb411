/*
 * Pairs an AvatarConfigModel with an untyped ArrayMap of other-gender ids.
 */
package app.model2

import android.util.ArrayMap

data class AvatarConfigModelWrapper(
    val otherGenderIdMap : ArrayMap<*, *>,
    val model            : AvatarConfigModel
)
