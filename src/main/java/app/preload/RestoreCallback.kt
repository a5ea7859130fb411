package app.preload

/** Holds one value for a request builder: the ad unit id (alias) of a request. */
class RestoreCallback(@JvmField val target: Any?)
