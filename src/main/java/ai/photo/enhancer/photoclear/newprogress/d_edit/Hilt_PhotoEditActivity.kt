package ai.photo.enhancer.photoclear.newprogress.d_edit

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

/**
 * Base the Hilt processor would generate for PhotoEditActivity (the processor does not run in
 * this build; the activity has no injected members). The editor sets up its views in initViews.
 */
abstract class Hilt_PhotoEditActivity : BaseActivity() {
    open fun initViews() {}

    override fun initView() = initViews()
}
