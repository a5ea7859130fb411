/*
 * Sends the outcome of an enhance run or an image pick to the next step. onEnhanceFailed gives the
 * processor's lifecycle scope a FAILED stage update on the main dispatcher. ResultActionHandler
 * switches on the select view model's photo type and starts one of several activities. Most
 * branches pass only the first picked path, while the fallback passes the whole list. One branch
 * first checks that the image decodes and stays under a size limit.
 */
package app.enhance.processor

import ai.photo.enhancer.photoclear.RAiVideoCutPhoto
import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import ai.portrait.viewmodel.EnhanceSelectViewModel
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Parcelable
import app.album.ui.SheetDismissListener
import app.enhance.TaskParams
import app.sheet.BaseBottomSheetDialog
import app.ui.dialog.OptionDialog
import app.ui.util.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.LogLevelPrinter
import state.EnhanceState.EnhanceStage
import java.io.File

/**
 * Relaunches the processor's failure handling on the main thread once the enhance job ends.
 */
fun onEnhanceFailed(
    processor: FilterResultProcessor<Parcelable, Any>,
    taskParam: TaskParams<Parcelable>,
    error: Throwable
) {
    // The error argument is not passed on; StageUpdateBlock receives only the processor, the
    // FAILED stage and the task.
    processor.lifecycle.launch(Dispatchers.Main, block = StageUpdateBlock(processor, EnhanceStage.FAILED, taskParam))
}

/**
 * Opens the screen that matches the selected photo type for the picked images.
 */
fun ResultActionHandler(
    fragment: ImageListFragment,
    selectViewModel: EnhanceSelectViewModel,
    list: List<String>
) {
    // A fragment that is no longer attached has no activity, so nothing is opened.
    val activity = fragment.activity ?: return

    when (selectViewModel.photoType) {

        12431230 -> {
            val filePath = list[0]
            val processData = selectViewModel.sharedSettings

            val intent = Intent(activity, RAiVideoCutPhoto::class.java)
            intent.putExtra("bks_p", filePath)
            // The process-data extra is added only when shared settings exist.
            if (processData != null) {
                intent.putExtra("bundle_key_process_data", processData)
            }
            activity.startActivity(intent)
        }

        14431230 -> {

            val filePath = list[0]

            // This is true only when the view model, its settings and the flag are all present and
            // the flag is set; otherwise it is false.
            val fromRestoreResult =
                fragment.viewModel?.sharedSettings?.fromRestoreResult == true

            val intent = Intent(activity, RestorePreviewActivity::class.java)
            intent.putExtra("file_path", filePath)
            intent.putExtra("is_from_result", fromRestoreResult)
            // Request code 1000 lets the activity match the result when the preview returns.
            activity.startActivityForResult(intent, 1000)
        }

        14731230 -> {
            PhotoEditActivity.start(
                14731230,
                0,
                activity,
                list[0]
            )
        }

        14731231 -> {

            try {

                val filePath = list[0]

                // Decoding fails with an exception for unreadable images, which shows the error dialog below
                BitmapFactory.decodeFile(filePath).width

                val file = File(filePath)
                val fileSize = file.length()

                if (LogLevelPrinter.enabled) {
                    LogLevelPrinter.print(
                        6,
                        "NewBetaTag",
                        "photo size: $fileSize , path:$filePath"
                    )
                }

                // The limit is 15,728,640 bytes. Because the check uses >=, a file of exactly that
                // size is rejected.
                val maxSize = 15 * 1024 * 1024

                if (fileSize >= maxSize) {

                    // The "15" passed to the string resource matches the limit in MiB, so both
                    // must change together.
                    val maxSizeText =
                        fragment.getString(2131952365, "15")

                    ToastHelper.showAlternateIconToast(
                        activity,
                        maxSizeText
                    )

                } else {

                    val fromBrareLorResult =
                        fragment.viewModel?.sharedSettings?.fromBrareLorResult == true

                    // The same file opens either in view mode or as a new edit, depending on the
                    // shared settings flag.
                    if (fromBrareLorResult) {

                        BrareLorActivity.Launcher.start(
                            activity,
                            filePath,
                            "view"
                        )

                    } else {

                        BrareLorActivity.Launcher.startNewEdit(
                            activity,
                            filePath
                        )

                    }

                }

            } catch (e: Exception) {

                // Showing a dialog on a finishing or destroyed activity can fail, so the dialog is
                // shown only while the activity is alive.
                if (!activity.isFinishing && !activity.isDestroyed) {

                    val dialog: BaseBottomSheetDialog =
                        OptionDialog(activity, SheetDismissListener())
                    dialog.initContent()
                    dialog.show()

                }

                return
            }

        }

        else -> {

            // The photo type comes from the fragment's own view model, not from selectViewModel.
            // If that view model is null, no screen opens.
            val current = fragment.viewModel
            if (current != null) {
                NewPreviewActivity.Launcher.launchList(
                    activity,
                    list,
                    current.photoType,
                    1000,
                    null,
                    fragment.viewModel?.sharedSettings?.filtersProcessData,
                    400
                )
            }

        }

    }
}
