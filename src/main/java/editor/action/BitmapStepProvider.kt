/*
 * Defines the contract for fetching a step's bitmap, by default without a forced update and with
 * even dimensions. It also defines the save outcomes: a file path, a Uri with a SAF flag, or a
 * failure with a message.
 */
package editor.action

import android.graphics.Bitmap
import android.net.Uri
import editor.step.EditStep
import java.io.File

interface BitmapStepProvider {
    suspend fun getBitmapByStep (step : EditStep, forceUpdate : Boolean = false, evenDimensions : Boolean = true) : Bitmap?

    interface BitmapStepListener

    sealed class SaveResult {
        data class Success(val filePath: String, val file : File, val isPng : Boolean, val bitmap: Bitmap? = null) : SaveResult()
        data class SuccessNew(val isUsingSaf : Boolean, val saveUri : Uri, val isPng: Boolean, val bitmap: Bitmap? = null) : SaveResult()
        data class Failed(
            val filePath: String, val bitmap: Bitmap? = null, val isPng: Boolean = false, val message:String=""
        ) : SaveResult()
    }

}
