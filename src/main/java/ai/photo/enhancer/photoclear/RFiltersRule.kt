/*
 * Bare subclass of FiltersRuleActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.filters.a_select.FiltersRuleActivity

class RFiltersRule : FiltersRuleActivity()
