/*
 * Concrete activity that inherits everything from MiroToActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity

class RCreditDetail : MiroToActivity()
