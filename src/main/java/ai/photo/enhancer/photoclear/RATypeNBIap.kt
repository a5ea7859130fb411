/*
 * Concrete activity that inherits everything from ATypeNBIapActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.ATypeNBIapActivity

class RATypeNBIap : ATypeNBIapActivity()
