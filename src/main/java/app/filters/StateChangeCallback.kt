/*
 * Passes a new StyleConfigBundle's filter resources, extra config and index config to the
 * fragment, but only when the bundle differs from the one given at construction.
 */
package app.filters

import ai.photo.enhancer.photoclear.filters.FiltersFragment
import app.model2.StyleConfigBundle

class StateChangeCallback(
    private val previousState: StyleConfigBundle,
    private val fragment: FiltersFragment
) : Function1<Object, Unit> {

    override fun invoke(
        arg0: Object
    ) {
        val newState = arg0 as StyleConfigBundle?
        if (previousState != newState) {
            val filterResources = newState?.filterResource
            val extraConfig = newState?.extraConfig
            // A null bundle still counts as different, so the fragment receives nulls and an empty
            // index list.
            val filterIndexConfig = newState?.filterIndexConfig ?: emptyList<Any>()

            fragment.updateStyleConfig(filterResources, extraConfig, filterIndexConfig)
        }
    }
}
