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

    /** The photo set handed over by the intent; the same as [config]. */
    var processData: MelvoNorProcessData?
        get() = config
        set(value) {
            config = value
        }

    /** The gender code (0 female, 1 male, 2 other); the same as [gender]. */
    var category: Int
        get() = gender
        set(value) {
            gender = value
        }

    /** The tag the screen was opened with (intent "edks_si"); the same as [fromTag]. */
    var styleId: String?
        get() = fromTag
        set(value) {
            fromTag = value
        }

    /** The source page code (intent "edks_o"); the same as [source]. */
    var origin: Int
        get() = source
        set(value) {
            source = value
        }

    /** Fired to leave page 0 when process data came with the intent. */
    val nextPageEvent: MutableLiveData<Unit> get() = nextEvent

    /** A page asks the screen to move to the next page. */
    val navigateEvent = MutableLiveData<Unit>()
    val pageEvent: MutableLiveData<Unit> get() = navigateEvent

    /** A page asks the screen to go back (or the back key was pressed). */
    val errorEvent = MutableLiveData<Unit>()
    val backEvent: MutableLiveData<Unit> get() = errorEvent

    /** A page asks for its hint toast. */
    val toastEvent = MutableLiveData<Unit>()

    /** Set when the screen was rebuilt from saved state. */
    var isRestored = false

    /** Style ids restored from saved state; the ids selected now are [selectedStyles]. */
    val restoredList = ArrayList<String>()
    val selectedList: ArrayList<String> get() = selectedStyles

    fun genderLabel(): String? = genderName()
    fun sourceLabel(): String? = sourceName()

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
