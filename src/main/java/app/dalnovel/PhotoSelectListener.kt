package app.dalnovel

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.video.BaseAiDalnoVelActivity
import app.dialog.PhotoPickDialog
import app.home.ProcessData

/**
 * Listener that opens the photo picker.
 *
 * @property activity The AI video guide activity requesting the photo.
 */
class PhotoSelectListener(val activity: BaseAiDalnoVelActivity) : PhotoPickDialog.Listener {

    /**
     * Launches the photo picker activity with the activity's process data.
     */
    override fun onPickPhoto() {
        val v = activity
        // The picked photo carries the activity's current video process data, so it must be set
        // before the picker opens.
        SelectPhotoActivity.Launcher.startPhotoList(v, 12431230, ProcessData(aiVideoModel = v.processData), 12)
    }
}
