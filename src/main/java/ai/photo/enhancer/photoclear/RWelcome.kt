/*
 * Concrete activity that inherits everything from WelcomeActivity and declares no members of its
 * own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.a_splash.WelcomeActivity

class RWelcome : WelcomeActivity() {
}
