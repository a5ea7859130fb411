package editor.action

import config.decoder.JsonHelpers
import editor.action.BitmapStepProvider.SaveResult
import kotlinx.coroutines.CoroutineScope
import metadata.ExifHelper

private suspend fun CoroutineScope.saveAsFileLambda(success : SaveResult.Success, editor: RealPhotoEditor){
    try {
        val exif = U3.a_2(success.filePath)
        val oldExif = U3.a_2(editor.filePath)
        // Copies the source file's EXIF onto the saved file, leaving out Orientation. Failures are
        // only logged, so the save still succeeds.
        ExifHelper.copyAttributes(oldExif, exif, JsonHelpers.toSingleton("Orientation"))
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
