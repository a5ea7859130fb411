package app.render

import android.graphics.PointF
import app.filter.AdjustParam
import app.filter.CropArea
import app.filter.FilterProperty
import app.filter.LayerTransform

/** The layer drawn over the image. */
val FilterProperty.layerTransform: LayerTransform get() = blendProperty

/** The adjustment steps of the property. */
val FilterProperty.adjustParams: List<AdjustParam> get() = stepModels.filterIsInstance<AdjustParam>()

/** Sharpening strength. */
val FilterProperty.intensity: Float get() = sharpen

/** The tone curve control points. */
val FilterProperty.curvePoints: CropArea get() = toneCurveValue

val CropArea.rgbPoints: Array<PointF> get() = masterCurve
val CropArea.redPoints: Array<PointF> get() = redCurve
val CropArea.greenPoints: Array<PointF> get() = greenCurve
val CropArea.bluePoints: Array<PointF> get() = blueCurve

val LayerTransform.transformMatrix: FloatArray get() = baseMatrix
