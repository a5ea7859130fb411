package ai.photo.enhancer.photoclear.pages.d_iap

import android.app.Activity
import android.view.View

/** The view with [id], looked up on first use (null when the layout has none). */
fun <T : View> Activity.viewBind(id: Int): Lazy<T?> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id) }
