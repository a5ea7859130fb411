/*
 * Bare subclass of IapF4Activity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.IapF4Activity

class RIapF4 : IapF4Activity()
