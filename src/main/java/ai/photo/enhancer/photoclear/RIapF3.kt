/*
 * Concrete activity extending IapF3Activity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.IapF3Activity

class RIapF3 : IapF3Activity()
