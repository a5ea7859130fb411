/*
 * Bare subclass of IapRenewActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.IapRenewActivity

class RIapRenew : IapRenewActivity()
