package image

import android.widget.ImageView
import app.util.loadUrlWithOptions

/** Loads [url] into the view, showing [defaultRes] while loading and when it cannot be loaded. */
fun ImageView.loadUrlWithSignature(url: String?, defaultRes: Int) {
    if (url.isNullOrEmpty()) {
        setImageResource(defaultRes)
        return
    }
    loadUrlWithOptions(this, url, defaultRes, defaultRes)
}
