package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.AiPortraitSelectPhotoFragment
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Ref

/**
 * What the face-block dialog acts on: the picker whose selected face gets blocked, the screen that
 * closes once it is, and the flag telling the dismiss listener that a button already handled the
 * close.
 */
class BlockDialogListener(
    val blockClicked: Ref.BooleanRef,
    val album: AiPortraitSelectPhotoFragment,
    val activity: FragmentActivity,
)
