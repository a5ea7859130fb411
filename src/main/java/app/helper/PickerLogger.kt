package app.helper

import android.util.Log
import app.model.StencilModel
import app.request.StringDecoder

object PickerLogger {
    val TAG = StringDecoder.decode("", "")

    @JvmStatic
    fun logFileSelection(
        filePathList: List<*>,
        resCode: Int,
        stencilId: Int?,
        userImages: List<*>,
        sessionTimestamp: Long,
        style: StencilModel?
    ) {
        val message = buildString {
            append(StringDecoder.decode("", ""))
            append(filePathList)
            append(StringDecoder.decode("", ""))
            append(resCode)
            append(StringDecoder.decode("", ""))
            append(stencilId)
            append(StringDecoder.decode("", ""))
            append(userImages)
            append(StringDecoder.decode("", ""))
            append(sessionTimestamp)
            append(StringDecoder.decode("", ""))
            append(style)
        }

        Log.d(TAG, message)
    }

}
