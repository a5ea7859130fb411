/*
 * Concrete activity that inherits everything from FilterResultActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity

class RFilterResult : FilterResultActivity()
