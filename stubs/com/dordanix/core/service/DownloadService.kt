// Stand-in for the ad-config download service of the app's ad library (not served). The entrance
// screen starts it when the refresh interval has passed; there is no config server here, so it
// makes no request, stores nothing (last_post_time stays, so the next start schedules it again)
// and stops itself.
package com.dordanix.core.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class DownloadService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
