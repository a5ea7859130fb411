package ai.photo.enhancer.photoclear.video.d_result

import i.AppConfig

import activityextras.ActivityExtras
import activitysetup.ActivitySetup

import ai.photo.enhancer.photoclear.AppSession
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAiVideoResult
import ai.photo.enhancer.photoclear.RAiVideoResultB

import android.content.Context
import android.content.Intent

open class AiVideoResultActivity : BaseAiVideoResultActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    object Launcher {
        fun start(context: Context, resultPath: String, videoId: String) {
            val config = AppConfig.getInstance()
            // Variant "B" of the running test opens the alternative result screen
            val target = if (config.isAbTestEnabled() && config.abVariant() == "B") RAiVideoResultB::class.java
            else RAiVideoResult::class.java
            val intent = Intent(context, target).apply {
                putExtra("bks_rp", resultPath)
                putExtra("bks_vi", videoId)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_ai_video_result

    override fun onLayoutInflated() {
        ActivitySetup.init(this)
        ActivityExtras.attach(this)
        super.onLayoutInflated()
    }

    override fun initView() {
        super.initView()
        AppSession.update()
        loadResultData()
    }

}
