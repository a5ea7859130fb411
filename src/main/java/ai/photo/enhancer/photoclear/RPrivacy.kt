/*
 * Concrete activity extending PrivacyPolicyActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity

class RPrivacy : PrivacyPolicyActivity()
