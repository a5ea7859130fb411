package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

/** The base the Hilt processor would generate for ResultEditActivity, which has no injected members. */
abstract class Hilt_ResultEditActivity : BaseActivity() {
    /** The screen sets up its own views; the generated base adds none (subclasses call super first). */
    override fun initView() {}
}
