package attribution

/** A callback handed the attribution answer (ActionDispatcher kind 3 parses the channel's string into it). */
typealias AttributionCallback = (Boolean) -> Unit
