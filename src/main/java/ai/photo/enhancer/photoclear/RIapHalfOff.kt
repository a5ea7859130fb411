/*
 * Bare subclass of IapHalfOffActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.IapHalfOffActivity

class RIapHalfOff : IapHalfOffActivity()
