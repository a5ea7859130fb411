/*
 * Concrete activity extending SelectActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.avatar.a_select.SelectActivity

class RSelect : SelectActivity()
