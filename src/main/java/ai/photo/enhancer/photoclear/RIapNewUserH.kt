/*
 * Concrete activity extending IapNewUserHActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.IapNewUserHActivity

class RIapNewUserH : IapNewUserHActivity()
