/*
 * Turns a remote config JSON object into a CommonDecodeModel of pages, slots and templates.
 * loadConfig reads the applied config text from RemoteDataProvider, parses it and passes it to
 * decodeConfig. decodeConfig first writes the translation entries on the IO dispatcher, then
 * checks the resource URL and walks each page. Each page's three slot arrays go through
 * parseSlots, which filters slots and templates by id, blocking flags, resource type and jump
 * behavior. Two maps shared across all pages collect the list_items slots and their templates by
 * id, keeping the first entry seen.
 */
package app.helper

import android.app.Application
import android.content.Context
import android.util.ArrayMap
import app.config2.LanguageText
import app.config2.LanguageTextWriter
import app.config2.RemoteDataProvider
import app.device.LanguageUtils
import app.locale.LocaleUtils
import app.model2.CommonDecodeModel
import app.model2.CommonSlotsModel
import app.model2.SlotConfigModel
import app.model2.TemplateConfigModel
import provider.IapHelper
import log.LogUtil
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

/**
 * Both fields are typed Any and cast where they are used: decodeConfig and parseSlots need
 * languageConfig to be a LanguageText and jumpBehaviors to be an Array<Int>.
 */
class CommonConfigJsonDecoder private constructor(
    val languageConfig: Any,
    val jumpBehaviors: Any
) {
    /**
     * Only jump behaviors 1 and 2 are allowed, so parseSlots rejects a template with any other
     * jump_behavior, including the default -1 used when the key is absent.
     */
    constructor(languageDeserializer: LanguageText) : this(
        languageDeserializer,
        arrayOf(1, 2)
    )

    constructor(helper: HomeShowDialogHelper, scope: CancellableContinuation<Unit>) : this(
        helper as Any,
        scope as Any
    )

    suspend fun decodeConfig(json: JSONObject, blockingEnabled: Boolean): CommonDecodeModel {
        val templateConfigJSONArray = json.getJSONArray("translate_config")
        val appLanguage = LocaleUtils.languageCode(
            LanguageUtils.getAppLanguage((languageConfig as LanguageText).store as Context)
        )
        // withContext suspends until the translation write returns, so it always finishes before
        // the resource URL and pages are read.
        withContext(
            Dispatchers.IO
        ) { LanguageTextWriter(templateConfigJSONArray, languageConfig as LanguageText, appLanguage).setLanguageText() }
        
        // A missing or empty resource_url is logged and aborts the whole decode with an exception,
        // which loadConfig turns into a null result.
        val resourceURL = json.optString("resource_url", "")
        if (resourceURL.length == 0) {
            val resourceUrlEmptyError = Exception("Resource URL is empty in CommonConfigJsonDecoder")
            LogUtil.logError("ccjdctcdm", resourceUrlEmptyError)
            throw resourceUrlEmptyError
        }
        
        // getJSONArray and getJSONObject throw JSONException on a missing key, so a page without
        // resource_slots or any of its banner, card or list_items arrays fails the whole decode,
        // even when its page_id is empty.
        val pageConfigJSONArray = json.getJSONArray("page_config")
        val pageConfigList = ArrayList<CommonSlotsModel>()
        // Both maps are shared by every page and filled only from list_items. They hold only
        // SlotConfigModel and TemplateConfigModel values, so the casts at the return hold.
        val slotConfigMap = ArrayMap<String, Any>()
        val templateConfigMap = ArrayMap<String, Any>()
        
        val nPages = pageConfigJSONArray.length()
        for (i in 0 until nPages) {
            val pageJson = pageConfigJSONArray.getJSONObject(i)
            val resourceSlotsJSON = pageJson.getJSONObject("resource_slots")
            val bannerSlotsJSONArray = resourceSlotsJSON.getJSONArray("banner")
            
            val interstitialSlotsJSONArray = resourceSlotsJSON.getJSONArray("card")
            val materialsJSONArray = resourceSlotsJSON.getJSONArray("list_items")
            val pageId = pageJson.optString("page_id", "")
            var pageConfig: CommonSlotsModel? = null
            
            // A page with an empty or absent page_id is logged and left out, while the remaining
            // pages still decode.
            if (pageId.length != 0) {
                // Banner and card slots keep each template's resource type and jump behavior but
                // never enter the shared maps.
                val bannerSlots = parseSlots(
                    bannerSlotsJSONArray,
                    blockingEnabled,
                    false,
                    true,
                    slotConfigMap,
                    templateConfigMap
                )
                val interstitialSlots = parseSlots(
                    interstitialSlotsJSONArray,
                    blockingEnabled,
                    false,
                    true,
                    slotConfigMap,
                    templateConfigMap
                )
                // List items get null resource type and behavior lists, but they register their
                // slots and templates in the shared maps.
                val materialSlots = parseSlots(
                    materialsJSONArray,
                    blockingEnabled,
                    true,
                    false,
                    slotConfigMap,
                    templateConfigMap
                )
                pageConfig = CommonSlotsModel(pageId, bannerSlots, interstitialSlots, materialSlots)
            } else {
                val pageIdEmptyError = Exception("Page ID is empty in CommonConfigJsonDecoder")
                LogUtil.logError("ccjdctsm", pageIdEmptyError)
            }
            
            if (pageConfig != null) {
                pageConfigList.add(pageConfig)
            }
        }
        
        return CommonDecodeModel(slotConfigMap as ArrayMap<String, SlotConfigModel>, templateConfigMap as ArrayMap<String, TemplateConfigModel>, resourceURL, pageConfigList)
    }

    /**
     * currentLanguage carries decodeConfig's blockingEnabled flag. When it is true, slots and
     * templates with is_blocking 1 are dropped; when it is false, they are kept.
     */
    @Throws(JSONException::class)
    fun parseSlots(
        jsonArray: JSONArray,
        currentLanguage: Boolean,
        isForMaterials: Boolean,
        isNotMaterial: Boolean,
        allSlotConfigMap: ArrayMap<String, Any>,
        allTemplateConfigMap: ArrayMap<String, Any>
    ): ArrayList<SlotConfigModel> {
        val resultList = ArrayList<SlotConfigModel>()
        val length = jsonArray.length()
        val behaviors = jumpBehaviors as Array<Int>
        
        for (i in 0 until length) {
            val slotJSONObject = jsonArray.getJSONObject(i)
            val slotId = slotJSONObject.optString("slot_id", "")
            var slot: SlotConfigModel? = null
            
            // A slot that passes this check is built even if none of its templates pass, leaving
            // it with an empty templateIds list.
            if (slotId.length != 0 && (slotJSONObject.optInt("slot_is_blocking", 0) != 1 || !currentLanguage)) {
                val templateListJSONArray = slotJSONObject.getJSONArray("template_list")
                val templateIds = ArrayList<String>()
                val behaviorList = if (isNotMaterial) ArrayList<Int>() else null
                val resourceTypeList = if (!isForMaterials) ArrayList<Int>() else null
                val nItems = templateListJSONArray.length()
                
                for (j in 0 until nItems) {
                    val templateJSONObject = templateListJSONArray.getJSONObject(j)
                    val templateId = templateJSONObject.optString("template_flag", "")
                    val resourceType = templateJSONObject.optInt("template_resource_type", 0)
                    val behavior = templateJSONObject.optInt("jump_behavior", -1)
                    
                    // Example: a non-empty template_flag with resource type 2 and jump_behavior 1
                    // is kept. Resource type 4, or an absent type read as 0, is logged and
                    // skipped.
                    val isValidResourceType = resourceType in 1..3
                    val isValidBehavior = behavior in behaviors
                    
                    if (templateId.length > 0 && isValidResourceType && isValidBehavior) {
                        if (templateJSONObject.optInt("template_is_blocking", 0) != 1 || !currentLanguage) {
                            // Only the first template with a given flag is stored, across all
                            // pages, so a later duplicate is ignored. template_is_free defaults to
                            // 1 when absent.
                            if (isForMaterials && !allTemplateConfigMap.containsKey(templateId)) {
                                val templateNameLangKey = templateJSONObject.optString("template_name_lang_key", "")
                                val isFree = templateJSONObject.optInt("template_is_free", 1)
                                allTemplateConfigMap[templateId] = TemplateConfigModel(templateId, templateNameLangKey, isFree, resourceType, languageConfig as LanguageText)
                            }
                            resourceTypeList?.add(resourceType)
                            behaviorList?.add(behavior)
                            templateIds.add(templateId)
                        }
                    } else {
                        val s1 = "Invalid templateId=$templateId or resourceType=${resourceType} or behavior=$behavior"
                        val error = Exception(s1)
                        LogUtil.logError("ccjdcttil", error)
                        val throwable = error as Throwable
                        throwable.printStackTrace()
                    }
                }
                val slotNameLangKey = slotJSONObject.optString("slot_name_lang_key", "")
                slot = SlotConfigModel(slotId, slotNameLangKey, resourceTypeList, templateIds, behaviorList, languageConfig as LanguageText)
            }
            
            if (slot != null) {
                resultList.add(slot)
                if (isForMaterials) {
                    val slotId = slot.id
                    if (!allSlotConfigMap.containsKey(slotId)) {
                        allSlotConfigMap[slotId] = slot
                    }
                }
            }
        }
        return resultList
    }

    suspend fun decodeFromString(application: Application, provider: RemoteDataProvider) = loadConfig(application, provider)

    /**
     * Returns null when the applied config is null or empty. It also returns null, after logging,
     * when parsing or decodeConfig throws anything.
     */
    suspend fun loadConfig(application: Application, provider: RemoteDataProvider): CommonDecodeModel? {
        val str = provider.appliedConfig ?: ""
        if (str.length == 0) {
            return null
        } else {
            try {
                val jsonObject = JSONObject(str)
                return decodeConfig(jsonObject, IapHelper.shouldHideBlocked(application))
            } catch (e: Throwable) {
                LogUtil.logError("ccjddfs", e)
                return null
            }
        }
    }
}
