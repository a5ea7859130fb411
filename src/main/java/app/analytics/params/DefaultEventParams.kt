package app.analytics.params

/** Default extras of an analytics event: none, and not a debug event. */
object DefaultEventParams
