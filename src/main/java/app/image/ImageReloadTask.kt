package app.image

import androidx.appcompat.widget.iv.SuperImageView

class ImageReloadTask(val position: Int, val imageView: SuperImageView): Runnable {
    override fun run() {
        if (position == imageView.N) {
            imageView.x(imageView.t!!, position, imageView.n)
        }
    }

}
