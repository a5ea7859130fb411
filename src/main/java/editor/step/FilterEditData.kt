/*
 * Holds a FilterProperty; the editType argument is never stored.
 */
package editor.step

import app.filter.FilterProperty

class FilterEditData(
        editType: StepType,
        val filter: FilterProperty) {
}
