/*
 * Runnable with two jobs selected by id. For id 0 it checks a photo list and the activity's face
 * state, and may post a follow-up task to the photo list view. For any other id it passes its two
 * held objects to q4_2.b.
 */
package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import com.applovin.impl.q4_2
import app.photo.PhotoUiModel

class RunnableTask(
    private val id: Int,
    private val receiver: Any?,
    private val layer: Any?
) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = (layer as List<PhotoUiModel>?)!!
                val activity = receiver as MelvoNorPhotoActivity
                val index = list.indexOfFirst { it.id == 4503599627370515L }
                // The post happens only when the list contains an item with that exact id, the
                // face state's status is -2 and the list view exists.
                if (index != -1) {
                    val state = activity.faceState
                    if (state != null && state.status == -2) {
                        val view = activity.getPhotoListView()
                        if (view != null) {
                            view.post(ViewPostTask(0, view, activity))
                        }
                    }
                }
            }
            else -> {
                q4_2.b(receiver as q4_2, layer as q4_2.b_2)
            }
        }
    }
}
