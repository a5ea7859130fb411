/*
 * Bare subclass of IapNewUserEActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.IapNewUserEActivity

class RIapNewUserE : IapNewUserEActivity()
