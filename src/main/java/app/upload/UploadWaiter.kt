package app.upload

/** The holder of the suspended export call, under the name the watermark helpers use. */
typealias UploadWaiter = ContinuationHolder
