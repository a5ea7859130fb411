/*
 * Bare subclass of ResultCShowActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity

class RResultCShow : ResultCShowActivity()
