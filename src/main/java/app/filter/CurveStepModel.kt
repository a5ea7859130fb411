package app.filter

import android.graphics.PointF

data class CurveStepModel(
    val lastPointsRGB: ArrayList<PointF>,
    val lastPointsRed: ArrayList<PointF>,
    val lastPointsGreen: ArrayList<PointF>,
    val lastPointsBlue: ArrayList<PointF>,
    val lastCurveType: Int = 0
) {
    constructor() : this(
        ArrayList(),
        ArrayList(),
        ArrayList(),
        ArrayList()
    )

    companion object {
        /** Returns a deep copy of the given points. */
        @JvmStatic
        fun copyPoints(inputPoints: ArrayList<PointF>): ArrayList<PointF> {
            val result = ArrayList<PointF>()
            for (point in inputPoints) {
                result.add(PointF(point.x, point.y))
            }


            return result
        }
    }
}
