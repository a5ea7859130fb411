/*
 * Bare subclass of WelcomeCActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.a_splash.WelcomeCActivity

class RWelcomeC : WelcomeCActivity()
