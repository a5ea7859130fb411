/*
 * Concrete activity extending ResultAShowActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultAShowActivity

class RResultAShow : ResultAShowActivity()
