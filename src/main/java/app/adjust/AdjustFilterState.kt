/*
 * Adjust-filter property that carries an EditorState alongside the inherited FilterProperty
 * fields.
 */
package app.adjust

import app.editor2.EditorState
import app.filter.FilterProperty

class AdjustFilterState : FilterProperty() {

   var state = EditorState()


    override fun clone(): AdjustFilterState {
        // The cast throws ClassCastException if super.clone() returns anything other than an
        // AdjustFilterState.
        val clone = super.clone() as AdjustFilterState
        val old = state
        clone.state = old.deepClone()
        return clone
    }
}
