/*
 * Applies the mask bitmap manually to the given face at the panel's level type.
 */
package app.beautify.panel

import android.graphics.Bitmap

suspend fun OnMaskChangedLambda(
    aom: AutoOrManualBeautifyPanel,
    faceId: Int,
    bitmap: Bitmap,
) {
    val levelType = aom.panelType
    aom.photoEditor.retouchManager
        .applyManualWithMask(faceId, levelType, bitmap, true, 1)
}
