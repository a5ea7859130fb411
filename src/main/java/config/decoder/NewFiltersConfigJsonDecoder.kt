/*
 * Builds a StyleConfigBundle of filter styles from the common model returned by
 * CommonConfigJsonDecoder. Slots and templates are first indexed into two maps by id. Each entry
 * of slotsModelList then adds its list groups to the home, show or tools list according to pageId.
 * Pages 1 and 2 also pick a card item, and page 2 adds banner items. findCardItem and
 * buildFiltersBanner resolve ids against the two maps, so both maps must be filled before the slot
 * loop. Each page list keeps config order or goes through groupAndSort, depending on a
 * RemoteConfig switch.
 */
package config.decoder

import android.app.Application
import android.util.ArrayMap
import ai.photo.enhancer.photoclear.SharedInstance
import app.avatar.repo.RemoteConfig
import app.config2.LanguageText
import app.config2.RemoteDataProvider
import app.helper.CommonConfigJsonDecoder
import app.model2.FilterResourceData
import app.model2.FilterStencilData
import app.model2.FilterStyleModel
import app.model2.SlotConfigModel
import app.model2.StyleConfigBundle
import log.LogUtil

class NewFiltersConfigJsonDecoder(languageDeserializer: LanguageText) {
    val commonDecoder = CommonConfigJsonDecoder(languageDeserializer)

    /**
     * Returns null when the common decoder yields nothing, or when anything inside runCatching
     * throws. In the second case the failure is logged under "nfcjerrt" and no partial bundle is
     * returned.
     */
    suspend fun decodeFromString(application: Application, dataProvider: RemoteDataProvider): StyleConfigBundle? {
        val commonModel = commonDecoder.decodeFromString(application, dataProvider) ?: return null
        return runCatching {
            val baseUrl = commonModel.resourceUrl

            val resultStyleMap = ArrayMap<String, FilterStyleModel>()
            val resultTemplateMap = ArrayMap<String, FilterStencilData>()

            val homeList = mutableListOf<Pair<FilterStyleModel, List<FilterStencilData>>>()
            val showList = mutableListOf<Pair<FilterStyleModel, List<FilterStencilData>>>()
            val toolsList = mutableListOf<Pair<FilterStyleModel, List<FilterStencilData>>>()
            // Only pageIds "1", "2" and "3" map to a list; slots with any other pageId add no
            // groups.
            val listsByPage = mapOf("1" to homeList, "2" to showList, "3" to toolsList)

            // The keys of resultStyleMap are slotMap keys, and these are what the "jump" case of
            // findCardItem and buildFiltersBanner looks up.
            commonModel.slotMap.forEach { (slotId, slot) ->
                val pageId = slot.id
                val nameKey = slot.nameKey
                val displayName = slot.languageDeserializer.getText(nameKey)
                resultStyleMap[slotId] = FilterStyleModel(baseUrl, pageId, displayName)
            }

            commonModel.templateMap.forEach { (templateId, template) ->
                val resourcePath = commonModel.resourceUrl
                val resourceType = template.resourceType
                val coverUrl = templateId
                val isPro = template.proType
                val title = template.languageDeserializer.getText(template.nameKey)
                resultTemplateMap[templateId] = FilterStencilData(
                    sourceConfigResourceType = resourceType,
                    resourceUrl = resourcePath,
                    coverId = coverUrl,
                    proType = isPro,
                    coverName = title
                )
            }

            var homeCardData: FilterResourceData? = null
            var showCardData: FilterResourceData? = null
            var showBannerData: MutableList<FilterResourceData>? = null

            // If several slots share pageId "1" or "2", the card and banner values come from the
            // last of them, even when that slot yields null.
            commonModel.slotsModelList.forEach { slot ->
                val currentList = listsByPage[slot.pageId]

                if (slot.pageId == "1") {
                    // The card ids are looked up in the slot's cardModel list, and the banner id
                    // in its bannerModel list.
                    homeCardData = findCardItem(slot.cardModel, baseUrl, resultStyleMap, resultTemplateMap, "home_card_1")
                } else if (slot.pageId == "2") {
                    showCardData = findCardItem(slot.cardModel, baseUrl, resultStyleMap, resultTemplateMap, "filters_card_1")
                    showBannerData = buildFiltersBanner(resultStyleMap, resultTemplateMap, baseUrl, slot.bannerModel)
                }

                currentList ?: return@forEach

                slot.listModel.forEach { listModel ->
                    val styleModel = FilterStyleModel(
                        baseUrl,
                        listModel.id,
                        listModel.languageDeserializer.getText(listModel.nameKey)
                    )
                    // Template ids missing from resultTemplateMap are dropped. A group left with
                    // no templates is left out of the page list entirely.
                    val templateIds = mutableListOf<FilterStencilData>()
                    listModel.templateIdList.forEach { id ->
                        resultTemplateMap[id]?.let(templateIds::add)
                    }
                    if (templateIds.isNotEmpty()) {
                        currentList.add(Pair(styleModel, templateIds))
                    }
                }
            }

            val homeConfig = RemoteConfig.getInstance()
            SharedInstance.ensureInitialized()
            // When the switch is true the home groups keep config order. Otherwise groupAndSort
            // moves ForYou and popular to the front and shuffles the rest.
            val isEnabled1 = homeConfig.filterHomeSwitch
            val homeResult = if (isEnabled1) homeList else groupAndSort(homeList, true, false)
            val showConfig = RemoteConfig.getInstance()
            SharedInstance.ensureInitialized()
            val isEnabled2 = showConfig.filterListSwitch
            val showResult = if (isEnabled2) showList else groupAndSort(showList, false, false)
            val toolsConfig = RemoteConfig.getInstance()
            SharedInstance.ensureInitialized()
            val isEnabled3 = toolsConfig.filterListSwitch
            // Tools is the only page that passes isIndependentForYouEnabled, so only its ForYou
            // group keeps its first four items in order.
            val toolsResult = if (isEnabled3) toolsList else groupAndSort(toolsList, false, true)
            StyleConfigBundle(
                resultStyleMap,
                resultTemplateMap,
                homeResult,
                showResult,
                toolsResult,
                showBannerData as ArrayList<*>?,
                homeCardData,
                showCardData
            )
        }.onFailure {
            LogUtil.logError("nfcjerrt", it)
        }.getOrNull()
    }

    companion object {

        /**
         * Reads the "filters_banner_1" slot and matches its templateIdList, behaviorList and
         * resourceTypeList by index. Behavior 1 ("deal") needs the id in resultTemplateMap and
         * carries its splitCoverPath. Behavior 2 ("jump") needs the id in resultStyleMap. Any
         * other behavior, or a missing behavior or type at that index, skips the entry. For
         * example, ids [t1, s2, t3] with behaviors [1, 2] give at most two items, since t3 has no
         * behavior. Returns null instead of an empty list when nothing survives.
         */
        fun buildFiltersBanner(
            resultStyleMap: ArrayMap<String, FilterStyleModel>,
            resultTemplateMap: ArrayMap<String, FilterStencilData>,
            baseUrl: String,
            slotList: MutableList<SlotConfigModel>
        ): MutableList<FilterResourceData>? {
            val bannerSlotIndex = slotList.indexOfFirst { it.id == "filters_banner_1" }
            if (bannerSlotIndex == -1) return null

            val bannerSlotModel = slotList[bannerSlotIndex]
            val behaviorList = bannerSlotModel.behaviorList ?: return null
            if (behaviorList.isEmpty()) return null

            val bannerItems = mutableListOf<FilterResourceData>()
            bannerSlotModel.templateIdList.forEachIndexed { index, templateId ->
                val behavior = behaviorList.getOrNull(index)
                val behaviorStr = when (behavior) {
                    1 -> "deal"
                    2 -> "jump"
                    else -> null
                }
                val type = bannerSlotModel.resourceTypeList?.getOrNull(index)

                if (behavior != null && behaviorStr != null && type != null) {
                    if (behaviorStr == "deal") {
                        val templateData = resultTemplateMap[templateId]
                        if (templateData != null) {
                            bannerItems.add(
                                FilterResourceData(
                                    3,
                                    type,
                                    baseUrl,
                                    behaviorStr,
                                    templateId,
                                    templateData.splitCoverPath
                                )
                            )
                        }
                    } else {
                        if (resultStyleMap[templateId] != null) {
                            bannerItems.add(
                                FilterResourceData(
                                    3,
                                    type,
                                    baseUrl,
                                    behaviorStr,
                                    templateId,
                                    null
                                )
                            )
                        }
                    }
                }
            }

            return if (bannerItems.isEmpty()) null else bannerItems
        }

        /**
         * Builds one card from the slot whose id is cardId, using only the first element of
         * behaviorList, templateIdList and resourceTypeList. A missing element, an unknown
         * behavior, or an id absent from the map its behavior needs gives null. Card items pass 2
         * as the first FilterResourceData argument, where banner items pass 3.
         */
        fun findCardItem(
            slotList: MutableList<SlotConfigModel>,
            baseUrl: String,
            resultStyleMap: ArrayMap<String, FilterStyleModel>,
            resultTemplateMap: ArrayMap<String, FilterStencilData>,
            cardId: String
        ): FilterResourceData? {
            val cardSlotIndex = slotList.indexOfFirst { it.id == cardId }
            if (cardSlotIndex == -1) return null

            val cardSlotModel = slotList[cardSlotIndex]
            val behaviorList = cardSlotModel.behaviorList ?: return null
            val behavior = behaviorList.getOrNull(0) ?: return null
            val templateId = cardSlotModel.templateIdList.getOrNull(0) ?: return null
            val resourceTypeList = cardSlotModel.resourceTypeList ?: return null
            val resourceType = resourceTypeList.getOrNull(0) ?: return null

            val behaviorStr = when (behavior) {
                1 -> "deal"
                2 -> "jump"
                else -> return null
            }
            if (behaviorStr == "deal") {
                val templateData = resultTemplateMap[templateId] ?: return null
                return FilterResourceData(
                    2,
                    resourceType,
                    baseUrl,
                    behaviorStr,
                    templateId,
                    templateData.splitCoverPath
                )
            }

            if (resultStyleMap[templateId] == null) {
                return null
            }
            return FilterResourceData(
                2,
                resourceType,
                baseUrl,
                behaviorStr,
                templateId,
                null
            )
        }

        /**
         * Reorders groups for display: the "ForYou" group goes first and, when isForYouEnabled,
         * the "popular" group second. Every other group has its items shuffled, and those groups
         * are shuffled among themselves. If a special id appears more than once, the last such
         * group wins and the earlier ones are dropped.
         */
        fun groupAndSort(
            listOfPair: MutableList<Pair<FilterStyleModel, List<FilterStencilData>>>,
            isForYouEnabled: Boolean,
            isIndependentForYouEnabled: Boolean
        ): MutableList<Pair<FilterStyleModel, List<FilterStencilData>>> {
            var recommendedGroup: Pair<FilterStyleModel, List<FilterStencilData>>? = null
            var forYouGroup: Pair<FilterStyleModel, List<FilterStencilData>>? = null
            val sortedList = mutableListOf<Pair<FilterStyleModel, List<FilterStencilData>>>()

            for (group in listOfPair) {
                val style = group.first
                val items = group.second
                if (style.styleId == "ForYou") {
                    // For example, with six items a to f, e and f are shuffled and placed before
                    // a, b, c, d, giving e,f,a,b,c,d or f,e,a,b,c,d.
                    forYouGroup = if (isIndependentForYouEnabled) {
                        // The first four items stay together, the rest are passed through the list transform
                        val dailyFreeList = mutableListOf<FilterStencilData>()
                        val proList = mutableListOf<FilterStencilData>()
                        items.forEachIndexed { index, item ->
                            if (index < 4) dailyFreeList.add(item) else proList.add(item)
                        }
                        val newList = proList.shuffled()
                        Pair(
                            style,
                            newList + dailyFreeList
                        )
                    } else {
                        val sortedCategoryList = items.shuffled()
                        Pair(
                            style,
                            sortedCategoryList
                        )
                    }
                } else if (isForYouEnabled && style.styleId == "popular") {
                    recommendedGroup = Pair(style, items.shuffled())
                } else {
                    val sortedItem = Pair(style, items.shuffled())
                    sortedList.add(sortedItem)
                }
            }

            // The remaining groups go through shuffled both inside and as a whole list before toMutableList
            // gives the list that the two special groups are added to.
            val sortedList2 = sortedList.shuffled().toMutableList()
            recommendedGroup?.let {
                sortedList2.add(0, it)
            }
            // Inserted after popular, so ForYou ends at index 0 and popular at index 1.
            forYouGroup?.let { sortedList2.add(0, it) }
            return sortedList2
        }
    }
}
