/*
 * Holds a lookup filter with an applied flag and a soft-referenced bitmap cache that the garbage
 * collector may clear.
 */
package app.editfilter

import android.content.Context
import android.graphics.Bitmap
import com.lanbetec.photoeditor.lookup.LookupFilter
import java.lang.ref.SoftReference

// 过滤器数据模型
class FilterWrapper constructor(context: Context, val lookupFilter: LookupFilter) {
    var applied = false
    var cachedBitmap = SoftReference<Bitmap?>(null)
}
