/*
 * Returns the ViewModel stored under a key, creating one through the factory when none of the
 * requested class is stored.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.locale.StringProvider
import kotlin.reflect.KClass

class ViewModelProviderImpl(
    val store: ViewModelStore,
    val factory: ViewModelProvider.Factory,
    val extras: ExtrasHolder
) {
    fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String): T {
        val viewModel = store[key]
        if (modelClass.isInstance(viewModel)) {
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.onRequery(viewModel!!)
            }

            // This is safe because viewModel is an instance of modelClass
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }
        // The copy adds the key under StringProvider.viewModelKey so the factory can read it,
        // leaving the given extras unchanged.
        val extras = CreationExtras(extras)
        extras[StringProvider.viewModelKey] = key
        // If a factory lacks the newer create method, this falls back to the Class-with-extras
        // overload and then to the plain Class one.
        val newViewModel = try {
            factory.create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.create(modelClass.java, extras)
            } catch (e: AbstractMethodError) {
                @Suppress("DEPRECATION")
                factory.create(modelClass.java)
            }
        }
        // This replaces any model of another class stored under the same key.
        store.put(key, newViewModel)
        return newViewModel
    }
}
