/*
 * Concrete activity extending FiltersListActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.filters.FiltersListActivity

class RFiltersList : FiltersListActivity()
