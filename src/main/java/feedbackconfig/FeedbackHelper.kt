package feedbackconfig

/** The feedback screens' attachment settings (same class under the name the base screen uses). */
typealias FeedbackHelper = helper.FeedbackHelper
