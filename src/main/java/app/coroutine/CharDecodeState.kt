package app.coroutine

/**
 * Marker type that app.iap2.EventNames carries; it declares no members.
 */
interface CharDecodeState
