package app.avatar.repo

import androidx.lifecycle.MutableLiveData
import app.model2.BrareLorTemplateBean
import app.model2.BrareLorTemplateDecodeModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Editor prompt templates; the data lives in BrareLorTemplateConfigDataRepo. */
object EditorTemplateRepo {
    var job: Job?
        get() = BrareLorTemplateConfigDataRepo.job
        set(value) { BrareLorTemplateConfigDataRepo.job = value }

    val scope: CoroutineScope get() = BrareLorTemplateConfigDataRepo.scopeDefaultIO

    val templatesLiveData: MutableLiveData<BrareLorTemplateDecodeModel> get() = BrareLorTemplateConfigDataRepo.templatesLiveData

    fun getTemplates(): List<BrareLorTemplateBean>? = BrareLorTemplateConfigDataRepo.getTemplates()

    /** Up to five templates: face templates when the photo has faces, the others when not. */
    fun getFilteredTemplates(hasFaces: Boolean): List<BrareLorTemplateBean> =
        BrareLorTemplateConfigDataRepo.getTemplatesByType(hasFaces)
}
