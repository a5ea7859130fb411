/*
 * Pairs a mutable Boolean reference with the photo-edit activity, so both can be passed around
 * together.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import kotlin.jvm.internal.Ref

class PhotoEditFlagHolder(val flag: Ref.BooleanRef, val activity: PhotoEditActivity)
