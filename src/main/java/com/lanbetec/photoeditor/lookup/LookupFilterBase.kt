/*
 * Holds mutable filter state and has no behaviour: a LookupFilter, source and cached bitmaps, and
 * a coroutine Mutex.
 */
package com.lanbetec.photoeditor.lookup

import android.graphics.Bitmap
import kotlinx.coroutines.sync.Mutex

abstract class LookupFilterBase {

    var filter: LookupFilter? = null

    var originalBitmap: Bitmap? = null

    var cachedBitmap: Bitmap? = null

    var defaultFilter = filter

    val filterCache = Mutex()

}
