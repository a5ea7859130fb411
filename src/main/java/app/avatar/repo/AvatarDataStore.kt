/*
 * Keeps an AppDataHolder built from each instance's context, while one coroutine scope and one
 * nullable-string LiveData in the companion are shared by every instance.
 */
package app.avatar.repo

import android.content.ContextWrapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.enhancer.data.AppDataHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class AvatarDataStore(val context: ContextWrapper) {

    companion object {
        /**
         * The SupervisorJob keeps one failed coroutine in this scope from cancelling its siblings.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        private val resultSource: LiveData<String?> get() = resultLiveData
        val resultLiveData = MutableLiveData<String?>()

    }

    val styleDataSource = AppDataHolder(context)
}
