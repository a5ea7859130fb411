package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.isEnhanceBase
import app.album.ui.ProcessTypes

object ProductTypeExt {
    /** The base (1x) enhance result of a pair. */
    fun isEnhanceType(type: Int, types: ProcessTypes): Boolean = types.isEnhanceBase(type)
}
