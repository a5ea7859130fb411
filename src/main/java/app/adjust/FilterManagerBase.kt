/*
 * Common base for filter managers: a history property plus an abstract suspending apply.
 */
package app.adjust

import app.filter.FilterProperty

abstract class FilterManagerBase{
    /**
     * Reading history before it is assigned throws UninitializedPropertyAccessException, so
     * subclasses set it during construction.
     */
    lateinit var history: FilterProperty
    /**
     * Overrides inherit these defaults, which is why callers can pass only autoHistory.
     */
    abstract suspend fun applyAdjust(autoHistory: Boolean = false, switchMode: Boolean = false):Boolean
}
