package ai.photo.enhancer.photoclear.newprogress.d_edit

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

/**
 * The base the Hilt processor would generate for PhotoEditActivity, which has no injected members.
 * The editor lays out its views in initViews, which the base's view setup runs.
 */
abstract class Hilt_PhotoEditActivity : BaseActivity() {
    override fun initView() = initViews()

    open fun initViews() {}
}
