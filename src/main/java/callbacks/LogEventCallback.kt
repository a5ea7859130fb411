package callbacks

/** Passed as the extra of an analytics event by the album dialogs; it carries no flag, so the event is not a debug one. */
object LogEventCallback
