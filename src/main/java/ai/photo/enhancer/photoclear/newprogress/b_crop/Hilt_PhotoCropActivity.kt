package ai.photo.enhancer.photoclear.newprogress.b_crop

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import melrono.CropActivityHandler
import melrono.CropActivityInjector

/**
 * Base the Hilt processor would generate for PhotoCropActivity (the processor does not run in
 * this build). The activity has no injected members, so its component injects nothing.
 */
abstract class Hilt_PhotoCropActivity : BaseActivity() {

    @JvmField
    var injected = false

    private val component = CropActivityHandler { }

    init {
        addOnContextAvailableListener { CropActivityInjector(this).onActivityAvailable(this) }
    }

    fun generatedComponent(): Any = component
}
