/*
 * Finishes right after onCreate and shows nothing; before that it may lock portrait and, when the
 * intent's es_ia extra is "install", runs calls on a config object and a loader.
 */
package com.dordanix.core.activity

import ai.photo.enhancer.photoclear.de
import ai.photo.enhancer.photoclear.gd1
import ai.photo.enhancer.photoclear.gz3
import ai.photo.enhancer.photoclear.nj0
import ai.photo.enhancer.photoclear.nr
import ai.photo.enhancer.photoclear.p65
import ai.photo.enhancer.photoclear.pr
import ai.photo.enhancer.photoclear.ri

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle

class NotificationActivity : Activity() {

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // A null intent or a missing extra compares unequal, so the branch is skipped and the
        // activity just finishes.
        if (intent?.getStringExtra("es_ia") == "install") {
            val remoteConfig = ri.b()
            remoteConfig.a()
            // Only this guarded part depends on the nested value; the loader below runs either
            // way.
            if (remoteConfig.c.e.d() != null) {
                nr.a.a("notificationA", gz3.b("WW8NaQdpB2E7aQNuDV8vbAVjaw==", "rnWzNtKm"), de.a)
                val application = pr.a
                // A null pr.a skips just this call.
                if (application != null) {
                    nj0.b.a(application)
                }
            }
            val loader = p65()
            loader.c(applicationContext, gd1(loader))
        }
        finish()
    }
}
