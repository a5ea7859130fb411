/*
 * Concrete activity that inherits everything from CrashCatchActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.a_splash.CrashCatchActivity

class RCrash : CrashCatchActivity()
