package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.graphics.Bitmap
import com.lanbetec.photoeditor.lookup.LookupFilter
import java.lang.ref.SoftReference

// 过滤器数据模型
class FilterWrapper constructor(context: PhotoEditActivity, val lookupFilter: LookupFilter) {
    /**
     * Per-filter state; the bitmap is held softly so it can be reclaimed under memory pressure.
     */
    var applied = false
    var cachedBitmap = SoftReference<Bitmap?>(null)
}
