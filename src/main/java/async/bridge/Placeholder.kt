/*
 * Declares an empty internal class with no members.
 */
package async.bridge

internal class Placeholder
