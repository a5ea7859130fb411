package portraitresult

import app.avatar.repo.RemoteConfig

/** Whether portrait results are saved with the watermark ("watermarkConfig" is "1" in remote config). */
class WatermarkModeInitializer(private val id: Int) : () -> Boolean {
    override fun invoke(): Boolean = RemoteConfig.instance.watermarkConfig == "1"
}
