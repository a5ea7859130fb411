/*
 * Holds one SettingActivity reference in a read-only property.
 */
package app.photo.ui2

import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity

class ActivityHolder(val activity: SettingActivity)
