package ai.portrait.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PreviewEventsViewModel : ViewModel() {
    val uiEvents = MutableLiveData<Unit>()
    val pageCountEvents = MutableLiveData<Int>()
    val selectedCountEvents = MutableLiveData<Int>()
    /** Extra bottom padding the photo list keeps free (e.g. for a panel over it). */
    val paddingLiveData = MutableLiveData<Int>()
}
