package ai.photo.enhancer.photoclear.newprogress.b_crop

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import melrono.CropActivityHandler

/**
 * The base the Hilt processor would generate for PhotoCropActivity. The activity declares no
 * injected members, so its component injects nothing; CropActivityInjector marks it injected once.
 */
abstract class Hilt_PhotoCropActivity : BaseActivity() {
    @JvmField
    var injected = false

    private val component = CropActivityHandler { }

    fun generatedComponent(): Any = component

    /** The screen sets up its own views; the generated base adds none (subclasses call super first). */
    override fun initView() {}
}
