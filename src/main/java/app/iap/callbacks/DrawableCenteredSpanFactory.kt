package app.iap.callbacks

import android.graphics.Typeface

/** For a font that may not load (ResourcesCompat.getFont): falls back to the default typeface. */
fun DrawableCenteredSpan(typeface: Typeface?): DrawableCenteredSpan =
    DrawableCenteredSpan(typeface ?: Typeface.DEFAULT)
