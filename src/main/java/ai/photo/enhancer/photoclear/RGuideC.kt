/*
 * Concrete activity extending NewGuideCActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity

class RGuideC : NewGuideCActivity()
