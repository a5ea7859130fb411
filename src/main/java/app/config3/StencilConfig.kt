package app.config3

import kotlinx.coroutines.Dispatchers
import app.functional.CoroutineScopes
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import app.stencil.StencilTagModel
import collections.CollectionUtils2
import kotlin.Pair as Pair2
import org.json.JSONArray
import org.json.JSONObject

object StencilConfig {

    /**
     * Ids of the OldMoney stencils, in the order buildItems emits them. Gaps such as the missing
     * 3, 5 and 6 mean those numbers get no entry. Each id becomes both a folder name and a file
     * name under image/OldMoney/.
     */
    val oldMoneyIds = arrayListOf(1, 2, 4, 8, 9, 10, 12, 13, 14, 15, 17, 18, 19, 20)

    val yearbookIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15)

    /**
     * This list is passed through CollectionUtils2.toList before it is stored. buildTagJson only
     * reads the result as a List of ids, and items are emitted in list order, so any replacement
     * must keep that order.
     */
    val travelIds = CollectionUtils2.toList(arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29))

    /**
     * Listed from 20 down to 1, so the Wedding stencils come out in descending id order in
     * stencil_list.
     */
    val weddingIds = arrayListOf(20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1)

    /**
     * Cartoon, Princess, Gothic, Cyberpunk, GirlsPortrait, Pregnant, Headshot, Western, Halloween,
     * Christmas and Royal are not in the tag list that stencilConfigJson walks. Their ids are used
     * only when buildTagJson is called with those tags directly.
     */
    val cartoonIds = arrayListOf(1, 2, 3, 4, 5, 6, 8, 9, 10, 11)

    val princessIds = arrayListOf(1, 2, 3, 4, 5, 6, 8, 10)

    val gothicIds = arrayListOf(1, 2, 3, 6, 7, 10, 11, 12)

    val fashionIds = arrayListOf(1, 2, 3, 5, 7, 8, 9, 10)

    val animalIds = CollectionUtils2.toList(arrayListOf(2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40))

    val cyberpunkIds = arrayListOf(2, 4, 6, 9, 11)

    val girlsPortraitIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)

    val occupationIds = CollectionUtils2.toList(arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22))

    val pregnantIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14)

    val bestiesIds = CollectionUtils2.toList(arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 13, 14, 15, 16, 17, 18, 19))

    val coupleIds = CollectionUtils2.toList(arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 16, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35))

    val headshotIds = arrayListOf(3, 4, 5, 6, 9, 10, 11, 12, 13, 14, 15, 16, 17)

    val westernIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8)

    val halloweenIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)

    val christmasIds = arrayListOf(1, 2, 3, 4, 5, 6)

    val lifestyleIds = CollectionUtils2.toList(arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15))

    val royalIds = arrayListOf(1, 2, 3, 4)

    val vintageIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9)

    val brideGroomIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15)

    val polaroidStyleIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)

    val winterIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)

    val fameIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15)

    val modelVibeIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)

    /**
     * Descending like weddingIds, so the Elevator_Portrait items run from 14 down to 1.
     */
    val elevatorPortraitIds = arrayListOf(14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1)

    val blackWhiteIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)

    val ourJourneyIds = CollectionUtils2.toList(arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17))

    val upperClassIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17)

    val elegantIds = CollectionUtils2.toList(arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17))

    val beachSunsetIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18)

    val lifeDiaryIds = CollectionUtils2.toList(arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 19, 20, 21, 22, 23, 28, 29, 30, 35, 36, 37))

    val candidsIds = CollectionUtils2.toList(arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22))

    val mothersDayIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11)

    val flashFilmIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8)

    val sportsMomentIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11)

    val crossScreenIds = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)

    val meetAgainIds = arrayListOf(1, 2, 3, 4, 5, 6)

    /**
     * Builds the whole stencil catalogue as one JSON string. It is an object whose
     * "stencil_config" array holds a "ForYou" group at index 0, then one group per tag in the list
     * below, each made by buildTagJson.
     */
    fun stencilConfigJson(): String {
        val stencilConfig = JSONObject()
        // The order here sets both the array position and the stencil_sort value of each tag. A
        // tag left out of this list gets no group, even if it has ids and a case in buildTagJson.
        val list = listOf(
            "Beach_Sunset",
            "Cross_Screen",
            "Meet_Again",
            "Flash_Film",
            "Our_Journey",
            "Life_Diary",
            "Lifestyle",
            "Travel",
            "Sports_Moment",
            "Couple",
            "Candids",
            "Besties",
            "Model_Vibe",
            "Animals",
            "Elegant",
            "OldMoney",
            "Upper_Class",
            "Elevator_Portrait",
            "Polaroid_Style",
            "Bride_Groom",
            "Fame",
            "Black_White",
            "Yearbook",
            "Wedding",
            "Occupation",
            "Vintage",
            "Fashion",
            "Winter",
            "Mothers_Day",
        )
        val stencil_config = JSONArray()
        // ForYou is built with a null sort, so its object has no stencil_sort key, and it takes
        // slot 0 ahead of the counted tags.
        stencil_config.put(0, buildTagJson(null, "ForYou"))
        var i = 0
        list.forEach {
            // Arguments are evaluated left to right, so i + 1 is read before i++ bumps i.
            // Beach_Sunset goes to index 1 with sort 0, Cross_Screen to index 2 with sort 1, and
            // the last of the 29 tags, Mothers_Day, to index 29 with sort 28.
            stencil_config.put(i + 1, buildTagJson(i++, it))
        }
        stencilConfig.put("stencil_config", stencil_config)
        // The replace strips every backslash from the serialized text, so any escape sequence that
        // JSONObject writes into a string value appears without its backslash in the returned
        // string.
        return stencilConfig.toString().replace("\\", "")
    }

    val stateHolder = CoroutineScopes.scopeOf(SupervisorJob() + Dispatchers.Default)

    var mainScope: Job? = null

    /**
     * Turns one tag into a group object with stencil_tag, an optional stencil_sort, a display
     * name, an icon path and a stencil_list of {id, face_count} entries. A tag unknown to both
     * when blocks still yields an object, with an empty name and an empty stencil_list.
     */
    fun buildTagJson(sort: Int?, tag: String): JSONObject {
        val tagJson = JSONObject()
        tagJson.put("stencil_tag", tag)
        // Only a non-null sort is written, so callers that pass null get a group with no
        // stencil_sort key at all.
        sort?.let {
            tagJson.put("stencil_sort", it)
        }
        // Maps the tag key to the label stored as stencil_tag_name, and ForYou is shown as
        // "Trending". Any key needs an entry here to get a label, since else falls back to an
        // empty string; for keys with underscores, '&' or the curly apostrophe in Mother’s Day,
        // the label differs from the key.
        val tagName = when (tag) {
            "ForYou" -> "Trending"
            "Yearbook" -> "'90s Yearbook"
            "Vintage" -> "Vintage"
            "Polaroid_Style" -> "Polaroid Style"
            "Cartoon" -> "Cartoon"
            "OldMoney" -> "Old Money"
            "Black_White" -> "Black & White"
            "Elevator_Portrait" -> "Elevator Portrait"
            "Model_Vibe" -> "Model Vibe"
            "Fashion" -> "Fashion"
            "Bride_Groom" -> "Bride & Groom"
            "Occupation" -> "Occupation"
            "Winter" -> "Winter Vibe"
            "Western" -> "Western Vibe"
            "Cyberpunk" -> "Cyberpunk"
            "Wedding" -> "Wedding"
            "Meet_Again" -> "Meet Again"
            "Cross_Screen" -> "Cross-Screen"
            "Halloween" -> "Halloween"
            "Christmas" -> "Christmas"
            "Pregnant" -> "Pregnant"
            "Couple" -> "Couple"
            "Besties" -> "Besties"
            "Headshot" -> "Headshot"
            "Animals" -> "Animals"
            "GirlsPortrait" -> "Girls Portrait"
            "Gothic" -> "Gothic"
            "Princess" -> "Princess"
            "Lifestyle" -> "Lifestyle"
            "Travel" -> "Travel"
            "Elegant" -> "Elegant"
            "Royal" -> "Royal"
            "Fame" -> "Fame"
            "Beach_Sunset" -> "Beach Sunset"
            "Sports_Moment" -> "Sports Moment"
            "Upper_Class" -> "Upper Class"
            "Our_Journey" -> "Our Journey"
            "Life_Diary" -> "Life Diary"
            "Candids" -> "Candids"
            "Mothers_Day" -> "Mother’s Day"
            "Flash_Film" -> "Flash Film"
            else -> ""
        }
        tagJson.put("stencil_tag_name", tagName)
        // The icon path is built from the raw tag key, not from the display name, e.g.
        // "icon/Black_White/icon.png".
        tagJson.put("stencil_pic_url", "icon/$tag/icon.png")
        val stencil_list = JSONArray()

        // ForYou draws a fixed mix from other tags, and every other known tag expands its own id
        // list through buildItems. The order of the result is the order written into stencil_list.
        val list = when(tag) {
            "ForYou" -> {
                buildTrendingItems()
            }
            "Yearbook" -> {
                buildItems(tag, yearbookIds)
            }
            "Wedding" -> {
                buildItems(tag, weddingIds)
            }
            "Travel" -> {
                buildItems(tag, travelIds)
            }
            "Cartoon" -> {
                buildItems(tag, cartoonIds)
            }
            "Princess" -> {
                buildItems(tag, princessIds)
            }
            "Gothic" -> {
                buildItems(tag, gothicIds)
            }
            "Fashion" -> {
                buildItems(tag, fashionIds)
            }
            "Animals" -> {
                buildItems(tag, animalIds)
            }
            "Cyberpunk" -> {
                buildItems(tag, cyberpunkIds)
            }
            "GirlsPortrait" -> {
                buildItems(tag, girlsPortraitIds)
            }
            "Occupation" -> {
                buildItems(tag, occupationIds)
            }
            "Pregnant" -> {
                buildItems(tag, pregnantIds)
            }
            "Besties" -> {
                buildItems(tag, bestiesIds)
            }
            "Couple" -> {
                buildItems(tag, coupleIds)
            }
            "Headshot" -> {
                buildItems(tag, headshotIds)
            }
            "Western" -> {
                buildItems(tag, westernIds)
            }
            "Halloween" -> {
                buildItems(tag, halloweenIds)
            }
            "Christmas" -> {
                buildItems(tag, christmasIds)
            }
            "Lifestyle" -> {
                buildItems(tag, lifestyleIds)
            }
            "Royal" -> {
                buildItems(tag, royalIds)
            }
            "Vintage" -> {
                buildItems(tag, vintageIds)
            }
            "Bride_Groom" -> {
                buildItems(tag, brideGroomIds)
            }
            "Polaroid_Style" -> {
                buildItems(tag, polaroidStyleIds)
            }
            "Winter" -> {
                buildItems(tag, winterIds)
            }
            "Fame" -> {
                buildItems(tag, fameIds)
            }
            "Model_Vibe" -> {
                buildItems(tag, modelVibeIds)
            }
            "Elevator_Portrait" -> {
                buildItems(tag, elevatorPortraitIds)
            }
            "Black_White" -> {
                buildItems(tag, blackWhiteIds)
            }
            "Our_Journey" -> {
                buildItems(tag, ourJourneyIds)
            }
            "Upper_Class" -> {
                buildItems(tag, upperClassIds)
            }
            "Elegant" -> {
                buildItems(tag, elegantIds)
            }
            "Beach_Sunset" -> {
                buildItems(tag, beachSunsetIds)
            }
            "Life_Diary" -> {
                buildItems(tag, lifeDiaryIds)
            }
            "Candids" -> {
                buildItems(tag, candidsIds)
            }
            "Mothers_Day" -> {
                buildItems(tag, mothersDayIds)
            }
            "Flash_Film" -> {
                buildItems(tag, flashFilmIds)
            }
            "Cross_Screen" -> {
                buildItems(tag, crossScreenIds)
            }
            "Sports_Moment" -> {
                buildItems(tag, sportsMomentIds)
            }
            "OldMoney" -> {
                buildItems(tag, oldMoneyIds)
            }
            "Meet_Again" -> {
                buildItems(tag, meetAgainIds)
            }
            else -> {
                // Unknown tags get an empty list, which leaves stencil_list as an empty array.
                arrayListOf()
            }
        }
        // Writes only each item's id and faceCount properties; the jpg and webp paths built for
        // each TaskResult do not reach this JSON.
        var i = 0
        while (i < list.size) {
            val stencilTag = list[i]
            val stencilItemJson = JSONObject()
            stencilItemJson.put("id", stencilTag.id)
            stencilItemJson.put("face_count", stencilTag.faceCount)
            // i++ supplies the current index and then advances it, so entries land at 0, 1, 2 and
            // onward with no holes.
            stencil_list.put(i++, stencilItemJson)
        }
        tagJson.put("stencil_list", stencil_list)
        return tagJson
    }

    /**
     * Returns the ForYou items as a hand-picked sequence of (tag, id) pairs. Each pair keeps the
     * tag of the group it comes from, so its image paths point into that tag's folder rather than
     * a ForYou one.
     */
    private fun buildTrendingItems(): ArrayList<TaskResult> {
        // There are 38 entries. Their order is the display order, and a tag may appear several
        // times, as Candids does six times.
        val list = listOf(
            Pair2("Cross_Screen", 2),
            Pair2("Cross_Screen", 4),
            Pair2("Beach_Sunset", 7),
            Pair2("Lifestyle", 14),
            Pair2("Lifestyle", 15),
            Pair2("Life_Diary", 35),
            Pair2("Besties", 19),
            Pair2("Meet_Again", 4),
            Pair2("Meet_Again", 6),
            Pair2("Cross_Screen", 12),
            Pair2("Candids", 22),
            Pair2("Besties", 17),
            Pair2("Travel", 27),
            Pair2("Flash_Film", 5),
            Pair2("Candids", 20),
            Pair2("Couple", 30),
            Pair2("Travel", 26),
            Pair2("Flash_Film", 7),
            Pair2("Couple", 35),
            Pair2("Elevator_Portrait", 11),
            Pair2("Model_Vibe", 10),
            Pair2("Candids", 14),
            Pair2("Animals", 27),
            Pair2("Candids", 4),
            Pair2("Flash_Film", 1),
            Pair2("Elegant", 16),
            Pair2("Beach_Sunset", 1),
            Pair2("Fame", 13),
            Pair2("Beach_Sunset", 6),
            Pair2("Candids", 19),
            Pair2("Candids", 21),
            Pair2("Couple", 29),
            Pair2("Black_White", 1),
            Pair2("Travel", 18),
            Pair2("Black_White", 8),
            Pair2("Bride_Groom", 15),
            Pair2("Our_Journey", 5),
            Pair2("Beach_Sunset", 5)

        )
        val stencil_list = arrayListOf<TaskResult>()
        list.forEach { pair ->
            val tag = pair.component1()
            val id = pair.component2()
            // Tags whose stencils take two faces
            val faceCount = when(tag) {
                "Mothers_Day",
                "Polaroid_Style",
                "Upper_Class",
                "Meet_Again",
                "Our_Journey",
                "Model_Vibe",
                "Elegant",
                "Besties",
                "Bride_Groom",
                "Elevator_Portrait",
                "Couple" -> 2
                else -> 1
            }
            val jpg = "image/$tag/$id/$id.jpg"
            val webp = "image/$tag/$id/$id.webp"
            // For example, ("Couple", 30) gives TaskResult(2, "Couple", "image/Couple/30/30.jpg",
            // "image/Couple/30/30.webp"), while ("Candids", 22) gets face count 1. The face-count
            // set above repeats the one in buildItems, so both must change together, or a stencil
            // would report different counts in ForYou and in its own group.
            stencil_list.add(TaskResult(faceCount, tag, jpg, webp))

        }
        return stencil_list
    }

    /**
     * Expands a tag and its id list into one TaskResult per id, in list order. An empty id list
     * gives an empty result, and a duplicated id gives duplicate items.
     */
    fun buildItems(tag: String, ids: List<Int>): ArrayList<TaskResult> {
        val stencil_list = arrayListOf<TaskResult>()
        // Tags whose stencils take two faces
        val faceCount = when(tag) {
            "Mothers_Day",
            "Polaroid_Style",
            "Upper_Class",
            "Meet_Again",
            "Our_Journey",
            "Model_Vibe",
            "Elegant",
            "Besties",
            "Bride_Groom",
            "Elevator_Portrait",
            "Couple" -> 2
            else -> 1
        }
        // faceCount is fixed per tag, so every item in the group shares it. For example, tag
        // "Besties" with ids [1, 2] gives two items of face count 2, with paths
        // image/Besties/1/1.jpg and image/Besties/2/2.jpg plus the matching .webp paths.
        ids.forEach {
            val jpg = "image/$tag/$it/$it.jpg"
            val webp = "image/$tag/$it/$it.webp"
            stencil_list.add(TaskResult(faceCount, tag, jpg, webp))
        }
        return stencil_list
    }

    /**
     * Pairs a StencilTagModel with a list of TaskResult items and a sort value. It differs from
     * StencilTemp only in the item type it holds.
     */
    data class StencilTempV2(val tagModel: StencilTagModel, val stencilList: ArrayList<TaskResult>, val sort: Int)

    /** One parsed stencil group: its tag, its stencils and its sort value. */
    data class StencilTemp(val tagModel: StencilTagModel, val stencilList: ArrayList<app.model.StencilModel>, val sort: Int)

    var blankText = ""
}
