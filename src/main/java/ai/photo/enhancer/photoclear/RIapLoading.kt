/*
 * Concrete activity extending IapLoadingActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.IapLoadingActivity

class RIapLoading : IapLoadingActivity()
