package util

import android.widget.ImageView

/** Loads the image at url into this view; a null url leaves the current image. */
fun ImageView.loadUrl(url: String?) = app.util.loadUrl(this, url)
