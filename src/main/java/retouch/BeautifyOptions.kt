/*
 * Immutable editor options for a beautify run: manual, no-face and teeth flags, a default face id
 * and integer–rectangle face pairs.
 */
package retouch

import android.graphics.RectF

import app.photoeditor.EditorOptions

import kotlin.Pair as Pair2

data class BeautifyOptions(
    val beautifyToolId: Int,
    val isManual: Boolean,
    val isNoFace: Boolean,
    val haveTeeth: Boolean,
    val defaultFaceId: Int,
    val ignoreFace: Boolean,
    val faceList: List<Pair2<Int, RectF>>,
) : EditorOptions
