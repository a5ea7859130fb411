/*
 * A single (Any?) -> Unit callback whose id selects its behaviour. Id 0 takes a Throwable and
 * treats the target as a DownloadCallback. Any other id takes a VideoListModel, treats the target
 * as the previous list and the scope as the list activity, and swaps in the new list.
 */
package app.helper

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import app.model2.VideoListModel
import app.request.StringDecoder
import app.s3upload.DownloadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class ListUpdateHandler(
    private val target: Any?,
    private val scope: CoroutineScope,
    private val id: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (id) {
            0 -> {
                val error = data as Throwable?
                (scope as Job).isCancelled
                error?.message
                StringDecoder.decode("IGgpdzVpEmwFZyNvLiBZc3JhNmMzbC1kZSA=", "XEAfEvSz")
                target as DownloadCallback
            }

            else -> {
                val videoListModel = data as VideoListModel
                val videoList = target as List<*>?
                val newVideoList = videoListModel.videoList
                // The reset and scroll happen only when the new list differs from the previous one
                // by equals, so an equal list leaves the activity untouched.
                if (newVideoList != videoList) {
                    val activity = scope as AiDalnoVelListActivity
                    // position of the selected item in the new list, -1 if absent
                    var newPosition = -1
                    // Linear search by id for the activity's selected item. The first match wins,
                    // and finding no match leaves the position at -1.
                    for (i in newVideoList.indices) {
                        if (activity.selectedItem?.id == newVideoList[i].id) {
                            newPosition = i
                            break
                        }
                    }

                    activity.currentPosition = newPosition

                    activity.adapter?.resetData(newVideoList)

                    // Offsets the position by 1073741823. Position 3 gives 1073741826, and an
                    // absent item (-1) gives 1073741822, which is then the scroll target.
                    activity.centerPosition =
                        activity.currentPosition + 1073741823
                    activity.recyclerView?.scrollToPosition(activity.centerPosition)
                }
            }
        }
    }
}
