/*
 * Concrete activity that inherits everything from BrareLorActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity

class RAiE : BrareLorActivity()
