package app.melvonor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import face.MelvoNorProcessData

class AvatarSelectViewModel : ViewModel() {
    var config: MelvoNorProcessData? = null
    val refreshEvent = MutableLiveData<Unit>()
    val nextEvent = MutableLiveData<Unit>()
    val closeEvent = MutableLiveData<Unit>()
    var gender = 0
    var source = 0
    var fromTag: String? = null
    val selectedPhotos = ArrayList<Any>()
    /** Ids of the styles picked on the style list. */
    val selectedStyles = ArrayList<String>()
    var handled = false
    /** Set when the user moved from the first tab to the second; the style list then reselects. */
    var hasSelection = false

    //性别编码转埋点名称
    fun genderName(): String? = when (gender) {
        0 -> "female"
        1 -> "male"
        2 -> "other"
        else -> null
    }

    //来源页面编码转埋点名称
    fun sourceName(): String? = when (source) {
        100 -> "home"
        200, 300 -> "tab"
        600 -> "view"
        else -> null
    }
}
