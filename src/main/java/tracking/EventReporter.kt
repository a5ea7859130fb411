package tracking

/** Named analytics events, under the name the preview screens use. */
typealias EventReporter = EventTracker
