/*
 * An exception type with no message or cause, carrying no extra state.
 */
package app.enhancer.net

class HostResolveException : Exception()
