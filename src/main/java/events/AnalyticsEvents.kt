package events

/** The extra that the example pages hand with their "sample" events (carries nothing). */
object AnalyticsEvents
