/*
 * Concrete activity extending IapFreeTrialExplainActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.IapFreeTrialExplainActivity

class RIapFreeTrialExplain : IapFreeTrialExplainActivity()
