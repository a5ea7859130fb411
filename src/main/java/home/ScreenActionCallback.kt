/*
 * Callback that switches the host activity to a target page once a fragment manager is available.
 * When it arrives at page 10 from a different page, it reports the pending video upload's state to
 * the purchase controller.
 */
package home

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.R
import androidx.fragment.app.FragmentManager
import app.upload.AiVideoProcessingHelper

class ScreenActionCallback(
    private val host: EntranceMainActivity,
    private val targetPage: Int,
    private val intFlag: Int?,
    private val bundle: Any?
) : Function1<FragmentManager?, Unit> {

    override fun invoke(p1: FragmentManager?) {
        if (p1 == null) {
            return
        }
        val current = host.currentPage
        var needPrepare = false
        if (current != targetPage) {
            // Preparation happens only on a real switch to page 10; selecting page 10 again leaves
            // needPrepare false.
            needPrepare = (targetPage == 10)
            host.fragmentContainer = host.findViewById(R.id.fl_main_container)
        }
        EntranceMainActivity.switchFragment(
            host,
            p1,
            targetPage,
            intFlag,
            bundle,
            4
        )
        if (needPrepare) {
            val upload = AiVideoProcessingHelper.processData
            val stage = upload?.backupString1
            // Status 6 with a non-empty stage string counts as ready and status 5 as failed. Any
            // other status, or no data, reports nothing.
            if (upload != null && upload.processStatus == 6 &&
                !stage.isNullOrEmpty()
            ) {
                host.iapController.onPendingTaskReady()
            } else if (AiVideoProcessingHelper.processData?.processStatus == 5) {
                host.iapController.onPendingTaskFailed()
            }
        }
    }
}
