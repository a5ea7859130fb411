/*
 * Subclasses NewResultShowActivity, adding no members or overrides of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity

class RResultShow : NewResultShowActivity()
