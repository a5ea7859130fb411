/*
 * Opens the avatar result screen for the process id carried in the intent, then closes itself at
 * once.
 */
package ai.photo.enhancer.photoclear.avatar.c_process

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAvatarResultActivity
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

import android.content.Intent

open class AvatarDoneActivity : BaseActivity() {
    companion object {
        const val NO_FROM = 0
    }

    override fun getLayoutId() = R.layout.activity_no_display

    override fun initView() {
        val processId = intent.getLongExtra("extra_data_long_process_id", 0L)
        // 0 is the default when the extra is missing; in that case no result screen is opened and
        // the activity just finishes.
        if (processId != 0L) {
            startActivity(Intent(this, RAvatarResultActivity::class.java).apply {
                putExtra("key_process_id", processId)
                putExtra("key_from", 3)
            })
        }
        finish()
    }
}
