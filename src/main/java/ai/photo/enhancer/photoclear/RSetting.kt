/*
 * Bare subclass of SettingActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity

class RSetting : SettingActivity()
