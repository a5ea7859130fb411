/*
 * Models each edit the editor can apply as one value of a closed hierarchy. Three subclasses carry
 * no data and keep reference equality, so two separately created instances are never equal. Every
 * other subclass wraps one payload plus a StepType and overrides equals, hashCode and toString
 * over that pair. Only CropOperation takes its StepType from the caller; the rest fix it per
 * class.
 */
package editor.action

import com.lanbetec.photoeditor.lookup.LookupFilter
import app.filter.FilterProperty
import editor.step.BlurEdit
import editor.step.Blur2Operation as BlurSnapshot
import editor.step.CloneableMask
import editor.step.RetouchOperation as RetouchSnapshot
import editor.step.StepType

/**
 * Being sealed, its subclasses are fixed at compile time, so a when over it can cover every case
 * without an else branch.
 */
sealed class EditOperation {
    /**
     * With no equals override, equality is object identity, so comparing against a fresh
     * IdleOperation() is always false.
     */
    class IdleOperation: EditOperation()

    class NoOpOperation : EditOperation()

    /**
     * editType comes from the caller, so two crops with equal masks but different step types
     * compare unequal.
     */
    class CropOperation(
        val editType: StepType,
        val cropOperation: CloneableMask
    ) : EditOperation() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CropOperation) return false
            if (editType != other.editType) return false
            return cropOperation == other.cropOperation
        }

        /**
         * Mixes both fields that equals compares; for example, an editType hash of 2 and a mask
         * hash of 5 give 2*31+5 = 67.
         */
        override fun hashCode(): Int = editType.hashCode() * 31 + cropOperation.hashCode()

        override fun toString(): String = "Crop(editType=$editType, cropOperation=$cropOperation)"
    }

    class AdjustOperation(
        val filterProperty: FilterProperty,
    ) : EditOperation() {
        /**
         * Fixed for every instance, so the editType check in equals always passes and
         * filterProperty alone decides.
         */
        val editType = StepType.ADJUST

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AdjustOperation) return false
            if (editType != other.editType) return false
            return filterProperty == other.filterProperty
        }

        override fun hashCode(): Int = editType.hashCode() * 31 + filterProperty.hashCode()

        override fun toString(): String = "Adjust(editType=$editType, filterProperty=$filterProperty)"
    }

    class LookupOperation(
        val lookupFilter: LookupFilter
    ) : EditOperation() {
        val editType = StepType.LOOKUP

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LookupOperation) return false
            if (editType != other.editType) return false
            return lookupFilter == other.lookupFilter
        }

        override fun hashCode(): Int = editType.hashCode() * 31 + lookupFilter.hashCode()

        override fun toString(): String = "Filter(editType=$editType, lookupFilter=$lookupFilter)"
    }

    class ResetOperation : EditOperation()

    class BlurOperation(
        val blurOperation: BlurEdit
    ) : EditOperation() {
        val editType = StepType.BLUR

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BlurOperation) return false
            if (editType != other.editType) return false
            return blurOperation == other.blurOperation
        }

        override fun hashCode(): Int = editType.hashCode() * 31 + blurOperation.hashCode()

        override fun toString(): String = "Blur(editType=$editType, blurOperation=$blurOperation)"
    }

    /**
     * equals checks the class, so a Blur2Operation never equals a BlurOperation.
     */
    class Blur2Operation(
        val blurOperation: BlurSnapshot
    ) : EditOperation() {
        val editType = StepType.BLUR2

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Blur2Operation) return false
            if (editType != other.editType) return false
            return blurOperation == other.blurOperation
        }

        override fun hashCode(): Int = editType.hashCode() * 31 + blurOperation.hashCode()

        override fun toString(): String = "Blur2(editType=$editType, blurOperation=$blurOperation)"
    }

    /**
     * RetouchSnapshot is an import alias that keeps this nested class's name from clashing with
     * the payload type.
     */
    class RetouchOperation(
        val retouchOperation: RetouchSnapshot,
    ): EditOperation() {
        val editType = StepType.RETOUCH

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RetouchOperation) return false
            if (editType != other.editType) return false
            return retouchOperation == other.retouchOperation
        }

        override fun hashCode(): Int = editType.hashCode() * 31 + retouchOperation.hashCode()

        override fun toString(): String = "Retouch(editType=$editType, retouchOperation=$retouchOperation)"
    }
}
