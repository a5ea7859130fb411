/*
 * Base for the coded exceptions; its message defaults to cause.toString().
 */
package editor.error

abstract class CodedException(val code: Int, override val cause: Throwable) : Exception(cause)
