/*
 * Concrete activity extending WelcomeNativeActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.WelcomeNativeActivity

class RWelcomeNative : WelcomeNativeActivity()
