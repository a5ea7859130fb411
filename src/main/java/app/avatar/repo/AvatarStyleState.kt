/*
 * Holds the avatar style configuration for the whole process: the decoded wrapper, a LiveData of
 * its model, the listeners that notifyDataOnReady calls, and a shared IO scope. getStyleName
 * resolves a style id to a small cover URL, using the gender map from the wrapper.
 */
package app.avatar.repo

import androidx.lifecycle.MutableLiveData
import app.model2.AvatarConfigModelWrapper
import app.model2.AvatarConfigModel as AvatarModel
import config.decoder.AvatarStyleDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

object AvatarStyleState {
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    var styleData: AvatarConfigModelWrapper? = null

    val listeners = mutableListOf<StyleReadyListener>()

    val styleLiveData = MutableLiveData<AvatarModel>()

    var loadJob: Job? = null

    /**
     * Returns null until styleData is set or when styleId is not in the map. With i == 2, the
     * stored gender decides, so gender 1 picks male covers. Otherwise i == 1 picks male and any
     * other i picks female.
     */
    fun getStyleName(i: Int, styleId: String): String? {
        val wrapper = styleData ?: return null
        val gender = wrapper.otherGenderIdMap[styleId] ?: return null
        val map = if (i == 2) gender == 1 else i == 1
        val covers = if (map) AvatarStyleDecoder.maleStyleCovers else AvatarStyleDecoder.femaleStyleCovers
        return covers.smallCoverUrl(styleId)
    }


    interface StyleReadyListener {
        fun onStyleDataReady(data: AvatarModel)
    }
}
