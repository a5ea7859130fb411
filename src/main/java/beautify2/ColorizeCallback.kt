/*
 * Gives the colorize callback type a name in the beautify2 package.
 */
package beautify2

typealias ColorizeCallback = app.callback.ColorizeCallback
