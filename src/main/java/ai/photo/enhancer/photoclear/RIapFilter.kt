/*
 * Concrete activity extending IapFilterActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.IapFilterActivity

class RIapFilter : IapFilterActivity()
