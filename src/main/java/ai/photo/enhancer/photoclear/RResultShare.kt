/*
 * Concrete activity extending NewResultShareActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity

class RResultShare : NewResultShareActivity()
