/*
 * An exception that carries nothing but the underlying cause passed to it.
 */
package app.config2

class ConfigException(cause: Throwable) : Exception(cause)
