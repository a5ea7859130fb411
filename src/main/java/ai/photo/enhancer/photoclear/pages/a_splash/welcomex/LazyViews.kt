package ai.photo.enhancer.photoclear.pages.a_splash.welcomex

import android.app.Activity
import android.view.View

/** A view of this screen looked up on first use; null when the layout has no such id. */
internal fun <T : View> Activity.getView(id: Int): Lazy<T?> = lazy { findViewById<T>(id) }

/** The same lookup used as a property delegate. */
internal fun <T : View> Activity.viewInProxy(id: Int): Lazy<T?> = getView(id)
