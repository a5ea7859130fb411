/*
 * Concrete activity that inherits everything from FeedbackActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.feedback.FeedbackActivity

class RFeedBack : FeedbackActivity()
