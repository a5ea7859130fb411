/*
 * Bare subclass of IapFilterBActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.IapFilterBActivity

class RIapFilterB : IapFilterBActivity()
