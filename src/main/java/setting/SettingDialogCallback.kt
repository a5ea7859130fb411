package setting

import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity

/** What the settings screen's refer-app dialog reports back to: the screen that opened it. */
class SettingDialogCallback(val activity: SettingActivity)
