/*
 * Concrete activity extending LanguageSelectActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.a_splash.language.LanguageSelectActivity

class RLanguage : LanguageSelectActivity()
