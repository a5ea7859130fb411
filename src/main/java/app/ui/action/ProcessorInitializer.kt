package app.ui.action

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.locale.CoroutineScopeHolder
import app.timing.TimeCalc
import taskflow.MultiTaskProcessor

/**
 * Makes a view model's task processor on first use ([kind] 2: the processing screens' runs), its
 * tasks running in the view model's scope so they stop when it is cleared.
 */
class ProcessorInitializer(private val owner: ViewModel, private val kind: Int) : () -> MultiTaskProcessor {
    override fun invoke(): MultiTaskProcessor {
        val config = (owner as? app.process.BaseProcessViewModel)?.initialState ?: TimeCalc.DEFAULT
        return MultiTaskProcessor(CoroutineScopeHolder(owner.viewModelScope.coroutineContext), config)
    }
}
