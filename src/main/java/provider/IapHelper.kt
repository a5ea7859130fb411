package provider

import ads.request.AdRequestFactory
import ai.photo.enhancer.photoclear.SharedInstance
import android.content.Context
import app.avatar.repo.RemoteConfig
import attribution.AttributionStore

object IapHelper {
    var enabled: Boolean = false

    fun getStoredValue(): Long {
        SharedInstance.instance()
        return RemoteConfig.instance.get().getLong()
    }

    fun getPlanType(): Int {
        SharedInstance.instance()
        return AttributionStore.planType()
    }

    fun isFeatureAvailable(context: Context): Boolean {
        SharedInstance.instance()
        return AdRequestFactory.hasOverrideFlag()
    }

    fun isPremium(): Boolean = getPlanType() == 2
}
