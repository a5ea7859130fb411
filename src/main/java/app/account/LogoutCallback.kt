package app.account

/** Holds one value for a caller: here an ad unit id passed to the request builders. */
class LogoutCallback(@JvmField val continuation: Any?)
