/*
 * Bare subclass of ResultPicViewActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.e_result.ResultPicViewActivity

class RResultView : ResultPicViewActivity()
