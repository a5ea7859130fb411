package app.avatar.repo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.model2.VideoListModel
import app.model2.VideoModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** AI video list config; the data lives in AiVideoConfigDataRepo. */
object VideoConfigRepo {
    var job: Job?
        get() = AiVideoConfigDataRepo.job
        set(value) { AiVideoConfigDataRepo.job = value }

    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val videoConfigLiveData: MutableLiveData<VideoListModel> get() = AiVideoConfigDataRepo.videoConfigLiveData

    /** Null before the first config is published. */
    fun getVideoConfigs(): MutableList<VideoModel>? = videoConfigLiveData.value?.videoList?.toMutableList()

    /** The config is loaded at start-up by FetchRemoteConfigUtil; nothing else to do here. */
    fun ensureLoaded() = Unit

    /** Full-screen ads on the video list follow the remote ad switch. */
    fun isAdEnabled(context: Context): Boolean = RemoteConfig.shouldShowAd(context)
}
