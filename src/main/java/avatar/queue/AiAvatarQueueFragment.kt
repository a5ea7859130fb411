package avatar.queue

import androidx.lifecycle.Observer
import app.App
import app.avatar.repo.FetchProcessingData
import app.avatar.repo.FetchSuccessResultList
import app.media2.CacheTimeUtil
import model.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.FunctionAdapter
import kotlin.math.ceil

class AiAvatarQueueFragment {
    /**
     * Equality and hashCode go by the wrapped function, so an observer built again from the same
     * function matches the one already registered.
     */
    class LiveDataObserverAdapter(val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    inner class FetchSuccessDataCoroutine(
        val textA: String,
        val textB: String
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val repo = processDataRepo.value
            // The repository fetch runs on the IO dispatcher; building the list and assigning
            // fetchedItems happen afterwards, and the assignment is on Main.
            val itemsList = withContext(Dispatchers.IO) {
                FetchSuccessResultList(repo).fetch()
            }

            val itemsArray = ArrayList<UiState>()

            for (it in itemsList) {
                val model = it.model
                val pathList = getShowPathList(model.processId, model.avatarResultMap)
                // Remaining time until the result expires, rounded up to whole units
                val percentage = (ceil(
                    ((CacheTimeUtil.cacheTimeoutMillis.value as Long -
                        (System.currentTimeMillis() - model.createTime))
                            .toDouble() / CacheTimeUtil.lazyDefault.value)
                )).toInt()

                itemsArray.add(
                    UiState(
                        2,
                        model.processId,
                        model.status,
                        pathList.getOrNull(0) ?: "",
                        listOfNotNull(pathList.getOrNull(1), pathList.getOrNull(2)),
                        listOfNotNull(pathList.getOrNull(3), pathList.getOrNull(4)),
                        if (percentage > 0)
                            String.format(textA, percentage.toString())
                        else
                            textB,
                        it.canShowNew && pathList.isNotEmpty(),
                        1,
                        0,
                        0,
                        0,
                        pathList.isEmpty(),
                        percentage < 0,
                    )
                )
            }

            App.update()

            withContext(Dispatchers.Main) {
                logCall("fetchSuccessData")
                fetchedItems = itemsArray
                updateList()
            }
        }
    }

    private suspend fun changeGeneratingState(scope: CoroutineScope) {
        var index = 0
        // The loop ends only when the scope is cancelled or the fragment is no longer active, and
        // it posts every 500 ms while isReady holds.
        while (true) {
            if (!(scope.isActive && isFragmentActive())) break
            if (isReady) postState(ProgressUpdate(progress, false, index))
            // The index cycles 0, 1, 2 so each tick posts a different step.
            index = (index + 1) % 3
            delay(500L)
        }
    }

    suspend fun fetchProcessData() {
        val repo = processDataRepo.value
        val model = withContext(Dispatchers.IO) {
            FetchProcessingData(repo).fetch()
        }

        withContext(Dispatchers.Main) {
            logCall("fetchProcessData")
            // processLoaded is set even when the fetch returns null, so updateList still runs
            // without process data.
            processLoaded = true

            model?.let {
                processModel = it.toModel()
                applyProcessData()
            }

            updateList()
        }
    }
}
