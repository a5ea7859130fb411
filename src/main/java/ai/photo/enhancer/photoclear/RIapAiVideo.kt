/*
 * Bare subclass of IapAiVideoActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoActivity

class RIapAiVideo : IapAiVideoActivity()
