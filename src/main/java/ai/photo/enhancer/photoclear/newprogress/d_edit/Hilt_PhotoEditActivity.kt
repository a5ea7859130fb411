package ai.photo.enhancer.photoclear.newprogress.d_edit

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

/** The base the Hilt processor would generate for PhotoEditActivity, which has no injected members. */
abstract class Hilt_PhotoEditActivity : BaseActivity()
