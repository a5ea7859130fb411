/*
 * Concrete activity that inherits all of its behaviour from SplashActivity and declares no members
 * of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity

class ISplash : SplashActivity() {
}
