/*
 * Bare subclass of LauncherActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.a_splash.LauncherActivity

class RLaunch : LauncherActivity()
