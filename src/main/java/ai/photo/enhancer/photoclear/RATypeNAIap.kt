/*
 * Concrete activity that inherits everything from ATypeNAIapActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.ATypeNAIapActivity

class RATypeNAIap : ATypeNAIapActivity()
