package app.sticker2

import android.graphics.RectF
import me.selnotec.imaging.core.IMGImageData
import me.selnotec.imaging.core.StrokeType

// Call forms of the sticker data's and stroke view's properties used by the image sticker.

fun StrokeImageView.setImgImageData(data: IMGImageData?) {
    imgImageData = data
}

fun StrokeImageView.getRectF(): RectF? = rectF

fun IMGImageData.setStrokeType(type: StrokeType) {
    strokeType = type
}

fun IMGImageData.setStrokeColor(color: Int) {
    strokeColor = color
}

fun IMGImageData.setStrokeSize(size: Float) {
    strokeSize = size
}
