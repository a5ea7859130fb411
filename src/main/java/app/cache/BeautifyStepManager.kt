/*
 * Keeps a linear undo/redo history of beautify steps, where index marks the current step and every
 * step after it can be redone. Every suspend method runs under one mutex, so the list and index
 * change together even when called from several coroutines. Each change publishes canUndo and
 * canRedo through uiState, but currentStep and currentStepOptions are refreshed only by undo, redo
 * and clear. Step zero acts as the base: undo, pop and canUndo all need index of at least one.
 */
package app.cache

import editor.step.UndoRedoState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.beautify.model.BeautifyApplyStepOptions
import app.beautify.model.BeautifySnapshot

class BeautifyStepManager {
    private val steps = ArrayList<Step>()

    private var index = -1 //текущий шаг

    /**
     * Flags for undo and redo controls, rebuilt by hand in each mutating method rather than
     * derived in updateFlows.
     */
    val uiState = MutableStateFlow(UndoRedoState(canUndo = false, canRedo = false))
    val currentStep = MutableStateFlow<BeautifySnapshot?>(null)
    val currentStepOptions = MutableStateFlow<BeautifyApplyStepOptions?>(null)
    private val mutex = Mutex()

    /**
     * Called only from undoStep and redoStep, after index has moved.
     */
    private fun updateFlows() {
        // Публикуем снимок и опции текущего шага, либо null, если индекс вне списка
        currentStep.value =
            if (index in steps.indices) steps[index].snapshot else null
        currentStepOptions.value =
            if (index in steps.indices) steps[index].allStepOptions else null
    }

    /**
     * Example: steps [A,B,C] with index 0 become [A,D] with index 1, so B and C can no longer be
     * redone.
     */
    suspend fun addStep(step: Step) = mutex.withLock {
        // Цель: Добавить новый шаг
        // Стираем все последующие шаги; при переполнении списка удаляем нулевой шаг и index--
        index++

        while (index < steps.size) {
            steps.removeAt(steps.lastIndex)
        }

        steps.add(step)
        // Drops the oldest step and moves index back, so index still points at the step just
        // added.
        if (steps.size >= Int.MAX_VALUE) {
            steps.removeAt(0)
            index--
        }

        uiState.value = UndoRedoState(
            canUndo = index >= 1,
            canRedo = false // Во время добавления Redo становится недоступным
        )
    }

    suspend fun clearStepsAndRecycle() = mutex.withLock {
        // Цель: очистить все шаги и сбросить состояние
        steps.clear()
        index = -1
        uiState.value = UndoRedoState(canUndo = false, canRedo = false)
        currentStep.value = null
        currentStepOptions.value = null
    }

    suspend fun redoStep(): Boolean = mutex.withLock {
        // Переход на следующий шаг, если он есть, иначе false
        if (index < steps.lastIndex) {
            index++
            uiState.value = UndoRedoState(
                canUndo = index >= 1,
                canRedo = index < steps.lastIndex
            )
            updateFlows()
            return true
        }
        false
    }

    suspend fun lastStep(): Step? = mutex.withLock {
        steps.lastOrNull()
    }

    suspend fun currentStep(): Step? = mutex.withLock {
        // Цель: Получить текущий шаг, если он существует, либо вернуть null
        if (index in steps.indices) steps[index]
        else null
    }

    /**
     * Example: ids [1,2,3] with index 1 are cut to [1,2]; a step with id 2 overwrites slot 1 and
     * its old key is returned, while id 4 gives [1,2,4] with index 2 and null.
     */
    suspend fun replaceStep(step: Step): String? = mutex.withLock {
        var oldKey: String? = null
        while (index + 1 < steps.size) {
            steps.removeAt(steps.size - 1)
        }

        // With an empty history nothing is stored and null is returned.
        val previousStep = steps.lastOrNull() ?: return@withLock null
        if (previousStep.id != step.id) {
            index++
            steps.add(step)
        } else {
            oldKey = previousStep.resultKey //Сохраняем старый ключ (возможно его надо потереть)
            steps[index] = step
        }
        uiState.value = UndoRedoState(
            canUndo = index >= 1,
            canRedo = false
        )
        oldKey
    }

    /**
     * An id that is missing or belongs to the first step falls back to the last step, so [1,2,3]
     * with id 1 or 9 yields step 3.
     */
    suspend fun stepBeforeId(id: Int): Step? = mutex.withLock {
        val i = steps.indexOfFirst { it.id == id }
        if (i > 0) steps[i - 1] else steps.lastOrNull()
    }

    suspend fun undoStep(): Boolean = mutex.withLock {
        if (index >= 1) {
            index--
            uiState.value = UndoRedoState(
                canUndo = index >= 1,
                canRedo = true
            )
            updateFlows()
            return true
        }
        false
    }

    /**
     * Also true for an empty list, where both sides are -1.
     */
    suspend fun isLastIndex(): Boolean = mutex.withLock {
        index >= steps.lastIndex
    }

    /**
     * Removes the current step and moves back one; the first step is never removed.
     */
    suspend fun popStep(): Boolean = mutex.withLock {
        if (index >= 1) {
            steps.removeAt(index)
            index--
            uiState.value = UndoRedoState(
                canUndo = index >= 1,
                canRedo = false
            )
            return true
        }
        false
    }

    /**
     * The id lets replaceStep and stepBeforeId match entries, and resultKey is handed back when an
     * entry with the same id is overwritten.
     */
    abstract class Step(
        val id: Int,
        val resultKey: String,
        val sourceBitmapKey: String,
        open val snapshot: BeautifySnapshot,
        val allStepOptions: BeautifyApplyStepOptions
    ) {
        class PlainStep(
            id: Int,
            resultKey: String,
            sourceBitmapKey: String,
            snapshot: BeautifySnapshot,
            allStepOptions: BeautifyApplyStepOptions
        ) : Step(id, resultKey, sourceBitmapKey, snapshot, allStepOptions)

        class SnapshotStep(
            id: Int,
            resultKey: String,
            sourceBitmapKey: String,
            override val snapshot: BeautifySnapshot,
            allStepOptions: BeautifyApplyStepOptions
        ) : Step(id, resultKey, sourceBitmapKey, snapshot, allStepOptions)

        /**
         * Narrows snapshot to ManualSnapshot, so readers of this type get the manual form without
         * a cast.
         */
        class SnapshotCacheStep(
            id: Int,
            resultKey: String,
            sourceBitmapKey: String,
            override val snapshot: BeautifySnapshot.ManualSnapshot,
            allStepOptions: BeautifyApplyStepOptions
        ) : Step(id, resultKey, sourceBitmapKey, snapshot, allStepOptions)
    }
}
