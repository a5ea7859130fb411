package ad.manager

import app.actions.PreviewActionHandler
import app.actions.SheetActionHandler
import app.ads4.AdUnitConfig
import app.avatar.repo.AnalyticsLogger
import app.callback2.LoadStateListener
import base.AppContext
import app.prefs.PhotoPrefRepository
import app.request.StringDecoder
import state.AppState
import hashing.HashCombiner
import provider.LogHelper

class DebugMenuActions(val state: RewardedVideoManager) : LoadStateListener {

    override fun setLoading(loading: Boolean) {}

    override fun setVisible(visible: Boolean) {
        if (visible) {
            val whenValue = state.retryCount
            val tag = when (whenValue) {
                5 -> StringDecoder.decodeString("", "")
                4 -> StringDecoder.decodeString("", "")
                1 -> StringDecoder.decodeString("", "")
                else -> StringDecoder.decodeString("", "")
            }
            RewardedVideoManager.logRewardEvent(StringDecoder.decodeString("", "") + tag)
        }
    }

    override fun onError2() {
        val manager = state
        val retryCount = manager.retryCount
        val typeName = AdUnitConfig.Utils.getTypeName(retryCount)
        AnalyticsLogger.logAds(StringDecoder.decodeString("", "") + typeName)
        val adState = manager.loadState
        val sb = StringBuilder()
        LogHelper.appendPair("", "", typeName, sb)
        AnalyticsLogger.logAds(sb.append(StringDecoder.decodeString("", "")).append(adState).toString())
        RewardedVideoManager.logRewardEvent(StringDecoder.decodeString("", ""))
        val eventName = AdUnitConfig.Utils.getEventName(manager.timeoutSeconds, manager.retryCount)
        RewardedVideoManager.logRewardEvent(StringDecoder.decodeString("", "") + eventName)

        val timeout = manager.timeoutSeconds
        if (timeout != null && timeout == 12) {
            val placementName = manager.currentPlacementId
            if (placementName != null && placementName.length != 0) {
                val placementId = manager.currentPlacementId
                val payload = StringDecoder.decodeString("", "") + placementId
                RewardedVideoManager.logRewardEvent(payload)
            }
        }

        val codeType = manager.timeoutSeconds
        if (codeType != null && codeType == 24 || (manager.timeoutSeconds?.let { it == 26 } == true)) {
            val errorCode = manager.cooldownSeconds
            val errorName = AdUnitConfig.Utils.getErrorName(errorCode)
            val payload = StringDecoder.decodeString("", "") + errorName
            RewardedVideoManager.logRewardEvent(payload)
        }

        AdUnitConfig.Utils.logWithCode(StringDecoder.decodeString("", ""), manager.cooldownSeconds, PreviewActionHandler(manager, 2))
        RewardedVideoManager.logRewardEvent(StringDecoder.decodeString("", ""))
    }

    override fun onSuccess() {
        val manager = state
        val retryCount = manager.retryCount
        val typeName = AdUnitConfig.Utils.getTypeName(retryCount)
        AnalyticsLogger.logAds(StringDecoder.decodeString("", "") + typeName)
        val adState = manager.loadState
        val sb = StringBuilder()
        LogHelper.appendPair("", "", typeName, sb)
        AnalyticsLogger.logAds(sb.append(StringDecoder.decodeString("", "")).append(adState).toString())
        val context = AppContext.getInstance()
        if (context != null) {
            AppState.setInitialized(true)
            val provider = PhotoPrefRepository.Companion
            var repo = provider.getInstance(context)
            repo.setRecentAbOrigin(typeName)
            repo = provider.getInstance(context)
            val fullLog = HashCombiner.createBuilder(typeName)
                .append(StringDecoder.decodeString("", ""))
                .append(manager.loadState)
                .toString()
            repo.setRecentAbLog(fullLog)
        }
    }

    override fun onRetry() {
        val manager = state
        val retryCount = manager.retryCount
        val typeName = AdUnitConfig.Utils.getTypeName(retryCount)
        val tag = AdUnitConfig.Utils.getTypeTag(retryCount)
        RewardedVideoManager.logRewardEvent(StringDecoder.decodeString("", "") + tag)
        AnalyticsLogger.logAds(StringDecoder.decodeString("", "") + typeName)
        val adState = manager.loadState
        val sb = StringBuilder()
        LogHelper.appendPair("", "", typeName, sb)
        AnalyticsLogger.logAds(sb.append(StringDecoder.decodeString("", "")).append(adState).toString())
    }

    override fun onCancel() {
        val manager = state
        val retryCount = manager.retryCount
        val typeName = AdUnitConfig.Utils.getTypeName(retryCount)
        AnalyticsLogger.logAds(StringDecoder.decodeString("", "") + typeName)
        val adState = manager.loadState
        val sb = StringBuilder()
        LogHelper.appendPair("", "", typeName, sb)
        AnalyticsLogger.logAds(sb.append(StringDecoder.decodeString("", "")).append(adState).toString())

        RewardedVideoManager.logRewardEvent(StringDecoder.decodeString("", ""))
        val eventName = AdUnitConfig.Utils.getEventName(manager.timeoutSeconds, manager.retryCount)
        RewardedVideoManager.logRewardEvent(StringDecoder.decodeString("", "") + eventName)

        val timeout = manager.timeoutSeconds
        if (timeout != null && timeout == 12) {
            val placementName = manager.currentPlacementId
            if (placementName != null && placementName.length != 0) {
                val placementId = manager.currentPlacementId
                val payload = StringDecoder.decodeString("", "") + placementId
                RewardedVideoManager.logRewardEvent(payload)
            }
        }

        val codeType = manager.timeoutSeconds
        if (codeType != null && codeType == 24 || (manager.timeoutSeconds?.let { it == 26 } == true)) {
            val errorCode = manager.cooldownSeconds
            val errorName = AdUnitConfig.Utils.getErrorName(errorCode)
            val payload = StringDecoder.decodeString("", "") + errorName
            RewardedVideoManager.logRewardEvent(payload)
        }

        AdUnitConfig.Utils.logWithCode(StringDecoder.decodeString("", ""), manager.cooldownSeconds, SheetActionHandler(manager, 3))
        RewardedVideoManager.logRewardEvent(StringDecoder.decodeString("", ""))
    }
}
