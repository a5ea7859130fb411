package app.net2

/** The generate API's request helpers: the same object as RequestBuilder. */
typealias BrareLorGenerateApi = RequestBuilder
