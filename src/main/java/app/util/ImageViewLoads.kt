package app.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestListener
import java.io.File

/** Loads [url] into this view, applying [transformations] in order. */
fun ImageView.loadUrl(
    url: String?,
    vararg transformations: Transformation<Bitmap>,
    listener: RequestListener<Drawable>? = null,
) = loadUrl(this, url, transformations.takeIf { it.isNotEmpty() }?.let { arrayOf(*it) }, listener)

/** Loads a local [file] into this view, applying [transformations] in order. */
fun ImageView.loadFile(
    file: File,
    vararg transformations: Transformation<Bitmap>,
    listener: RequestListener<Drawable>? = null,
) = loadFile(this, file, transformations.takeIf { it.isNotEmpty() }?.let { arrayOf(*it) }, listener)

/** Sets the compound drawables by start/end, so they follow the layout direction. */
fun android.widget.TextView.drawablesRtlAware(
    start: Drawable? = null,
    top: Drawable? = null,
    end: Drawable? = null,
    bottom: Drawable? = null,
) = setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
