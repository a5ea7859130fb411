/*
 * Concrete activity extending SplashActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity

class RSplash : SplashActivity()
