/*
 * Holds decoded editor templates in a process-wide LiveData that EditorTemplateLoader posts into.
 * It offers the full list or a small random sample of one template type.
 */
package app.avatar.repo

import ai.photo.enhancer.photoclear.AppState
import androidx.lifecycle.MutableLiveData
import app.config2.FilterConfigSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import app.model2.BrareLorTemplateBean
import app.model2.BrareLorTemplateDecodeModel

object BrareLorTemplateConfigDataRepo {

    var job: Job? = null
    val scopeDefaultIO = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val templatesLiveData = MutableLiveData<BrareLorTemplateDecodeModel>()
    val configStoreLazy = lazy { FilterConfigSource() }

    // At most five templates of type 1 (typeOne) or type 2
    fun getTemplatesByType(typeOne: Boolean): List<BrareLorTemplateBean> {
        AppState.prepare()
        // Keeps the chosen type, then shuffles, so each call can return a different sample. For
        // example, eight type-1 templates yield five random ones. Other types are dropped, and a
        // missing model gives an empty list.
        return templatesLiveData.value?.templates
            ?.filter { if (typeOne) it.type == 1 else it.type == 2 }
            ?.shuffled()
            ?.take(5)
            ?: emptyList()
    }

    fun getTemplates(): List<BrareLorTemplateBean>? {
        return templatesLiveData.value?.templates
    }

}
