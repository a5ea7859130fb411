package events

/** The extra that the example screens hand with their "sample" events (carries nothing). */
object AnalyticsEvents
