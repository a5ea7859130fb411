/*
 * Keeps a linear list of edit steps, starting with a NONE placeholder at index 0, and a cursor
 * that marks the current step. applyOperation turns an EditOperation into an EditStep, carrying
 * the current mask or lookup forward where the type needs it. It then hands the step to pushStep,
 * which drops redo steps, appends, advances the cursor and publishes undoRedoState, the listener
 * callback and currentStepState. collectDependentSteps and findCachedStepBefore walk back to the
 * nearest step whose type has a cache, to find the lookup and adjust steps after it.
 */
package editor.step

import app.editfilter.PhotoStepDetectIntercept
import editor.step.StepType.ADJUST
import editor.step.StepType.BLUR
import editor.step.StepType.NONE
import editor.action.EditOperation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class EditHistory{

    val steps = arrayListOf(EditStep(0, NONE))
    /**
     * Index into steps of the current step; JvmName avoids a JVM signature clash with getCursor().
     * Setting it directly publishes nothing: undoRedoState changes only through
     * updateUndoRedoState or pushStep.
     */
    @get:JvmName("getCursorValue") var cursor = 0
    var listener: PhotoStepDetectIntercept? = null

    val undoRedoState = MutableStateFlow(UndoRedoState(false, false))
    val currentStepState = MutableStateFlow(steps[0])

    /** The current step, as the retouch panels follow its changes. */
    val stepChanged: StateFlow<EditStep> get() = currentStepState

    fun applyOperation(stepOperation: EditOperation): EditStep{
        val step = when(stepOperation){
            is EditOperation.LookupOperation -> {
                // Each new step gets index cursor+1, its position after pushStep truncates and
                // appends. The mask comes from getSnapshot(), so it is null unless the current
                // type hasSnapshot(); otherwise it is re-wrapped around it.mask?.clone().
                EditStep(cursor + 1, stepOperation.editType, currentStep().getSnapshot()?.let { CloneableMask(it.mask?.clone()) }, FilterOperation(stepOperation.editType, stepOperation.lookupFilter))
            }
            is EditOperation.AdjustOperation -> {
                when (stepOperation.editType) {
                    ADJUST -> {
                        EditStep(cursor + 1, stepOperation.editType, currentStep().getSnapshot()?.let { CloneableMask(it.mask?.clone()) }, filterEdit = FilterEditData(stepOperation.editType, stepOperation.filterProperty))
                    }
                    else -> {
                        EditStep(cursor + 1, stepOperation.editType, currentStep().getSnapshot()?.let { CloneableMask(it.mask?.clone()) })
                    }
                }
            }
            is EditOperation.CropOperation -> {
                // getLookup() is non-null only on a LOOKUP step, so a crop made after any other
                // step carries no lookup.
                EditStep(cursor + 1, stepOperation.editType, stepOperation.cropOperation, lookup = currentStep().getLookup()?.let { FilterOperation(it.editType, it.lookupFilter.clone()) })
            }
            is EditOperation.IdleOperation -> {
                // Idle, NoOp and Reset operations throw NullPointerException before anything is
                // pushed.
                throw NullPointerException()
            }
            is EditOperation.NoOpOperation -> {
                throw NullPointerException()
            }
            is EditOperation.RetouchOperation -> {
                EditStep(cursor + 1, stepOperation.editType, retouch = stepOperation.retouchOperation)
            }
            is EditOperation.ResetOperation -> {
                throw NullPointerException()
            }
            is EditOperation.BlurOperation -> {
                EditStep(cursor + 1, stepOperation.editType, blur = stepOperation.blurOperation)
            }
            is EditOperation.Blur2Operation -> {
                EditStep(cursor + 1, stepOperation.editType, blurSnapshot = stepOperation.blurOperation)
            }
        }
        pushStep(step);
        return step;
    }

    fun pushStep(step: EditStep) {
        // drop the steps after the cursor before appending the new one
        if(steps.lastIndex > cursor){
            val iterator = steps.iterator()
            for (editStep in iterator){
                // indexOf is re-evaluated on the shrinking list, and every later element still
                // sits past the cursor, so all of them go. For example, with size 5 and cursor 2,
                // indices 3 and 4 are removed and the new step lands at 3.
                if(steps.indexOf(editStep) > cursor){
                    iterator.remove()
                }
            }
        }
        steps.add(step)
        cursor++;
        updateUndoRedoState()
        listener?.updateStepMetaData(step)
        currentStepState.value = currentStep()
    }

    fun currentStep(): EditStep {
        return stepAt(cursor);
    }

    fun collectDependentSteps(step: EditStep): ArrayList<EditStep> {
        val collectedSteps = arrayListOf<EditStep>()

        // A step not in the list gives -1, so findCachedStepBefore returns null, the range 0..-1
        // is empty and the result is empty.
        val stepIndex = steps.indexOf(step)
        val newRecordStepIndex = findCachedStepBefore(stepIndex)?.index ?: 0

        for(index in newRecordStepIndex..stepIndex){
            // A lookup replaces a lookup that was collected last, but an adjust step in between
            // keeps it. For example, LOOKUP a, LOOKUP b, ADJUST c, LOOKUP d gives [b, c, d].
            if(steps[index].getLookup() != null){
                val lastStep = collectedSteps.lastOrNull()
                if(lastStep?.getLookup() != null){
                    collectedSteps.remove(lastStep)
                }
                collectedSteps.add(steps[index])
            }
            if(steps[index].editType == ADJUST && steps[index].filterEdit != null){
                collectedSteps.add(steps[index])
            }
        }

        return collectedSteps;
    }

    fun findCachedStepBefore(i: Int): EditStep? {
        // Step i itself counts; a negative i returns null without scanning.
        for(index in i downTo 0){
            if(stepAt(index).editType.hasCache()){
                return steps[index]
            }
        }
        return null;
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException outside 0..lastIndex.
     */
    fun stepAt(i: Int): EditStep{
        return steps[i]
    }

    /** The step at index i, under the names the editor tools read it by. */
    fun getStep(i: Int): EditStep = stepAt(i)

    fun getEditSteps(): List<EditStep> = steps

    fun getCursor(): Int = cursor

    fun hasHistory(): Boolean{
        // Stays true even with the cursor back at 0, while later steps remain.
        return steps.size > 1
    }

    fun hasChanges(): Boolean = hasHistory()

    fun findBlurStep(): EditStep?{
        if(!hasHistory()) return null
        // A cached step hides any BLUR before it. For example, NONE, BLUR, then a cached type with
        // cursor 2 gives null.
        for(nextInt in cursor downTo 1){
            if(steps[nextInt].editType.hasCache()) return null
            if(steps[nextInt].editType == BLUR) return steps[nextInt];
        }
        return null;
    }

    fun updateUndoRedoState(){
        val newState = UndoRedoState(cursor > 0, cursor < steps.lastIndex)
        undoRedoState.value = newState
    }
}
