// Stand-in for androidx.lifecycle's obfuscated ViewModelProvider.Factory (not in the served
// artifacts): c = create(modelClass, extras).
package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras

interface f0_2 : ViewModelProvider.Factory {
    fun c(modelClass: Class<*>, extras: MutableCreationExtras): b0_2

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        c(modelClass, MutableCreationExtras(extras)) as T
}
