/*
 * Coded exception subclass that adds no members beyond the inherited code and cause.
 */
package editor.error

class DecodeException(code: Int, cause: Throwable) : CodedException(code, cause)
