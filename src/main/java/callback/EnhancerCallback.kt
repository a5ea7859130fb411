/*
 * Lets this package refer to app.enhancer's EnhancerCallback without importing it.
 */
package callback

typealias EnhancerCallback = app.enhancer.EnhancerCallback
