/*
 * Coded exception subclass that adds no members beyond the inherited code and cause.
 */
package editor.error

class RotateException(code: Int, cause: Throwable) : CodedException(code, cause)
