package beautify2

// The colorize upload/download object (LookupException codes) under the name the colorize engine uses.
typealias PhotoColorizeUtil = ProcessWorker
