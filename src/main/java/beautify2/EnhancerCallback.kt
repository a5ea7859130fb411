/*
 * Gives the enhancer callback type a name in the beautify2 package.
 */
package beautify2

typealias EnhancerCallback = app.enhancer.EnhancerCallback
