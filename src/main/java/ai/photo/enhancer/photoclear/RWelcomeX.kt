/*
 * Bare subclass of WelcomeXActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.WelcomeXActivity

class RWelcomeX : WelcomeXActivity()
