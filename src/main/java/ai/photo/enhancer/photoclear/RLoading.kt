/*
 * Concrete activity that inherits everything from LoadingBaseActivity and declares no members of
 * its own.
 */
package ai.photo.enhancer.photoclear

class RLoading : LoadingBaseActivity() {
}
