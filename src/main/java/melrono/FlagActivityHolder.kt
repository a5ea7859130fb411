/*
 * Pairs a mutable Boolean reference with a photo crop activity.
 */
package melrono

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import kotlin.jvm.internal.Ref

class FlagActivityHolder(
    val flag: Ref.BooleanRef,
    val activity: PhotoCropActivity
)
