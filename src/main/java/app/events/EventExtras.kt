package app.events

/** Extras passed along with an analytics event; it carries none, so the event is not a debug one. */
object EventExtras
