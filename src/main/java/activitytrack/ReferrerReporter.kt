package activitytrack

/** Registered with ReferrerParams by FlutterBridge so the attribution parameters have a receiver. */
class ReferrerReporter : TrackCallback
