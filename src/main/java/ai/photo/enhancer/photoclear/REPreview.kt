/*
 * Activity built on BaseActivity that adds only a DEFAULT_MODE constant of zero.
 */
package ai.photo.enhancer.photoclear

import base.BaseActivity

class REPreview : BaseActivity() {
    companion object {
        const val DEFAULT_MODE = 0
    }
}
