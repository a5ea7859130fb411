/*
 * Initial state for automatic beautify: tool type, face list, optional default face and params,
 * and a nullable result bitmap.
 */
package beautify.params

import android.graphics.Bitmap

data class AutoInitParams(
    val beautifyToolsType: BeautifyType,
    val defaultSelectFaceId: Int?,
    val faceInfoList: List<FaceInfo>,
    val resultBitmap: Bitmap?,
    val defaultProcessParams: ProcessParams?
) : BeautifyResult {
    override fun getBitmap(): Bitmap? = resultBitmap

    /**
     * Adds a fixed tag=init label ahead of the generated field list.
     */
    override fun toString(): String =
        "AutoInitParams(tag=init, beautifyToolsType=$beautifyToolsType, defaultSelectFaceId=$defaultSelectFaceId, " +
            "faceInfoList=$faceInfoList, resultBitmap=$resultBitmap, defaultProcessParams=$defaultProcessParams)"
}
