package app.iap2

// The purchase jobs wait for the analytics app instance id under these names; both resume with the
// id, or "" when it can't be read.
typealias ContinuationCompleteListener = TaskCompleteCallback<String>
typealias AnalyticsCompleteListener = TaskCompleteCallback<String>
