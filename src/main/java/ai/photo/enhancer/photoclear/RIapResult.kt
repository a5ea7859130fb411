/*
 * Subclasses IapResultActivity, adding no members or overrides of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.IapResultActivity

class RIapResult : IapResultActivity()
