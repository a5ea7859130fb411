package result

/** The enhance task failure with its error code, under the name this package uses. */
typealias EnhanceException = enhance.EnhanceException
