/*
 * Declares an empty singleton object.
 */
package app.media2

object Singletons
