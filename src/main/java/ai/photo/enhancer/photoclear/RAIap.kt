/*
 * Concrete activity that inherits everything from AIapActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity

class RAIap : AIapActivity()
