package app.config5

import ai.photo.enhancer.photoclear.SharedInstance
import android.content.Context
import app.state.AppConfig
import provider.IapHelper

/**
 * Subscription is always reported false and the version as empty.
 */
class ConfigImpl() : AppConfig{

    @Override
    override fun isAvailable(context: Context): Boolean {
        // Availability is just billing availability.
        return IapHelper.isBillingAvailable(context)
    }

    @Override
    override fun isSubscribed(): Boolean {
        SharedInstance.provideInstance()
        return false
    }

    @Override
    override fun getVersion(): String {
        SharedInstance.provideInstance()
        return ""
    }

    fun isEnabled(context: Context): Boolean = isAvailable(context)

    /** Makes sure the shared core exists before prices are read. */
    fun refresh() {
        SharedInstance.provideInstance()
    }

    companion object {
        /** Optional hook run before each HTTP request; none by default. */
        @JvmField
        var networkHook: NetworkHook? = null
    }
}
