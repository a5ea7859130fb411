package app.net2

/** The shorter names callers use for the BrareLor result rows. */
typealias PreSignItem = BrareLorPreSignItem
typealias RemoteResult = BrareLorRemoteResult
