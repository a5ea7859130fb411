/*
 * Holds a fragment, its activity and two mutable BooleanRef flags, handled and dismissed, which
 * every holder of this instance shares.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity as AiPortraitSelectPhotoFragment
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Ref

class ListenerState(
    val fragment: AiPortraitSelectPhotoFragment,
    val handled: Ref.BooleanRef,
    val dismissed: Ref.BooleanRef,
    val activity: FragmentActivity
)
