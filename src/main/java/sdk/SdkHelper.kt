package sdk

import android.app.Application

/**
 * Front of the ad SDK: keeps the application and the registered placements. No ad SDK is linked
 * into this build, so there is no policy checker to run.
 */
object SdkHelper {
    fun interface PolicyChecker {
        fun check(listener: SdkReadyListener)
    }

    @JvmStatic
    var application: Application? = null

    private val models = ArrayList<SplashAdModel>()

    @JvmStatic
    fun register(application: Application, model: SplashAdModel) {
        this.application = application
        models.add(model)
    }

    @JvmStatic
    fun getPolicyChecker(application: Application): PolicyChecker? = null
}
