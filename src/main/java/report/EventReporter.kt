package report

/** Named analytics events, under the name the result screens use. */
typealias EventReporter = tracking.EventTracker
