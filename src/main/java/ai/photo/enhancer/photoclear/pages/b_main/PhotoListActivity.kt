/*
 * Hosts a PhotoListFragment in fl_container and forwards activity results, permission results and
 * back presses to it. setupWindow reads the launch mode and records whether permission was already
 * held. The mode decides whether showPrivacyDialog acts. The recorded flag lets a later grant be
 * reported to PermissionRequester. AdLifecycle is told of resume and destroy, and callers launch
 * the screen for a result through start.
 */
package ai.photo.enhancer.photoclear.pages.b_main

import app.request.StringDecoder

import ai.photo.enhancer.photoclear.R

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle


import d.AdHelper

import i.AdLifecycle
import i.AppConfig
import i.PermissionRequester

import n.PhotoListFragment

import p4.BaseActivity

import s4.PermissionChecker

import c.PrivacySettings

import o.Dialogs

class PhotoListActivity : BaseActivity() {
    private var photoListFragment: PhotoListFragment? = null
    private var mode = 0
    /**
     * Captured once in setupWindow and never refreshed, so it keeps the state from launch time.
     */
    private var hadPermission = false

    override fun setupWindow() {
        mode = intent.getIntExtra(EXTRA_MODE, 0)
        setStatusBarColor(Color.parseColor(StringDecoder.q("", "")))
        setNavigationBarColor(Color.parseColor(StringDecoder.q("", "")))
        hadPermission = PermissionChecker.hasPermission(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_list
    }

    override fun replaceFragment() {
        try {
            val transaction = getSupportFragmentManager().beginTransaction()
            val tag = StringDecoder.q("", "")
            if (photoListFragment == null) {
                // After recreation the fragment manager restores the fragment itself, so reusing
                // it avoids adding a second copy.
                getSupportFragmentManager().findFragmentById(R.id.fl_container)?.let {
                    if (it is PhotoListFragment) {
                        photoListFragment = it
                    }
                }
            }
            if (photoListFragment == null) {
                photoListFragment = PhotoListFragment()
                transaction.add(R.id.fl_container, photoListFragment!!, tag)
            } else {
                transaction.show(photoListFragment!!)
            }
            // commit throws IllegalStateException after state has been saved; the catch only logs
            // that and any other failure.
            transaction.commit()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    override fun onResume() {
        super.onResume()
        AdLifecycle.getInstance(this).onResume()
    }

    fun showPrivacyDialog() {
        // Every mode other than 2 makes this a no-op.
        if(mode == 2) {
            if(PrivacySettings.getInstance(this).agreed==true){
                return
            }
            // Consent setup runs before the channel check, so it happens even when the channel
            // match returns early.
            AdHelper.consentManager.init(this)
            if(AppConfig.getInstance().channel==StringDecoder.q("", "")){
                return
            }
            // The flag is set before the dialog is shown, so later calls return at the agreed
            // check whatever the user does in the dialog.
            PrivacySettings.getInstance(this).agreed=true
            Dialogs.DialogFactory.create(this, mode=102).show()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {


        // Request 1000 ending with any of these five codes closes this screen and hands 2000 to
        // its caller. finish does not return early, so super and the fragment still see the
        // result.
        if (requestCode == 1000 &&
                (resultCode == 210
                        || resultCode == 220
                        || resultCode == 230
                        || resultCode == 240
                        || resultCode == 250)) {
            setResult(2000)
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
        photoListFragment?.handleActivityResult(requestCode, resultCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        photoListFragment?.handlePermissionsResult(requestCode, permissions, grantResults)

        // Notifies only when permission was missing at launch and is present now.
        if (!hadPermission) {
            if (PermissionChecker.hasPermission(this)) {
                PermissionRequester.getInstance(this).onPermissionGranted()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AdLifecycle.getInstance(this).onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(StringDecoder.q("", ""), null)
    }

    override fun onBackPressed() {
        // The fragment gets first refusal; a null fragment or a false result falls through to
        // default back handling.
        if (photoListFragment?.handleBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    companion object {
        private val EXTRA_MODE = StringDecoder.q("", "")
        private val EXTRA_FLAG = StringDecoder.q("", "")

        /**
         * Defaults: mode 1, request code 1, flag false.
         */
        fun start(
            context: Activity,
            mode: Int = 1,
            requestCode: Int = 1,
            flag: Boolean = false
        ) {
            val it = Intent(context, PhotoListActivity::class.java)
            it.putExtra(EXTRA_MODE, mode)
            it.putExtra(EXTRA_FLAG, flag)
            // Started for a result so the caller receives the 2000 set in onActivityResult.
            context.startActivityForResult(it, requestCode)
        }
    }
}
