package viewmodel

import kotlin.coroutines.Continuation

/** The debug album page's first step: starts reading the device's photos before the list asks. */
class PrepareTask(private val viewModel: PhotoListViewModel, continuation: Continuation<*>?) {
    fun run() = viewModel.loadDefault()
}
