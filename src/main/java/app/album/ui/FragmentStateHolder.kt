/*
 * Carries a shared boolean flag, an AlbumListActivity and a FragmentActivity together, with no
 * behavior.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Ref

class FragmentStateHolder(
    val flag: Ref.BooleanRef,
    val fragment: AlbumListActivity,
    val activity: FragmentActivity
)
