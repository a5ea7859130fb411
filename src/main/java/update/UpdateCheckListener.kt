package update

import com.google.android.play.core.appupdate.AppUpdateInfo

/** Told the result of a store update check; null when the check failed. */
abstract class UpdateCheckListener {
    abstract fun onResult(updateInfo: AppUpdateInfo?)
}
