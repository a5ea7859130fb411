/*
 * Concrete activity that inherits everything from ATypeCIapActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.ATypeCIapActivity

class RATypeCIap : ATypeCIapActivity()
