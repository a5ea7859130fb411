/*
 * Subclass of CodedException that adds nothing beyond the code and cause.
 */
package editor.error

class BlurException(code: Int, cause: Throwable) : CodedException(code, cause)
