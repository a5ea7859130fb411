/*
 * Shows a SettingsFragment in fl_container under a status bar colour set in setupWindow. An
 * already attached SettingsFragment is reused when found instead of adding another.
 */
package ai.photo.enhancer.photoclear.pages.b_main

import app.request.StringDecoder

import ai.photo.enhancer.photoclear.R

import android.graphics.Color
import android.os.Bundle


import n.SettingsFragment

import p4.BaseActivity

class SettingsActivity : BaseActivity() {

    private var settingsFragment: SettingsFragment? = null

    override fun setupWindow() {
        setStatusBarColor(Color.parseColor(StringDecoder.q("", "")))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }


    override fun replaceFragment() {
        try {
            val transaction = getSupportFragmentManager().beginTransaction()
            val tag = StringDecoder.q("", "")
            if (settingsFragment == null) {
                // Only a SettingsFragment found under id 102 is reused; otherwise a new one is
                // added to fl_container.
                getSupportFragmentManager().findFragmentById(102)?.let {
                    if (it is SettingsFragment) {
                        settingsFragment = it
                    }
                }
            }
            if (settingsFragment == null) {
                settingsFragment = SettingsFragment()
                transaction.add(R.id.fl_container, settingsFragment!!, tag)
            } else {
                transaction.show(settingsFragment!!)
            }
            // Failures, including committing after state was saved, are only logged.
            transaction.commit()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so any entry the superclass stored under this key becomes null.
        outState.putParcelable(StringDecoder.q("", ""), null)
    }
}
