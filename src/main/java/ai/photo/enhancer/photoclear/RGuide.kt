/*
 * Concrete activity that inherits everything from GuideBaseActivity and declares no members of its
 * own.
 */
package ai.photo.enhancer.photoclear

class RGuide : GuideBaseActivity() {
}
