/*
 * Declares an empty marker interface, with no members, for configuration types.
 */
package app.config

interface ConfigMarker
