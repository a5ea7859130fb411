package activitytrack

/** Receives the install-attribution parameters once they are collected. */
interface TrackCallback
