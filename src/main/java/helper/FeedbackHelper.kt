package helper

/** Attachment settings of a feedback screen; the screens only fetch it, it holds no state yet. */
open class FeedbackHelper
