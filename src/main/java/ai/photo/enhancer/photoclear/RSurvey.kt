/*
 * Subclasses SurveyActivity without adding or overriding any members.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.e_result.SurveyActivity

class RSurvey: SurveyActivity() {
}
