/*
 * Builds, on each call, a hard-coded avatar style configuration and returns it as a JSON string
 * under the single key avatar_config. A pool of 31 style entries (display name, id and a 0/1
 * other_gender value) is written first. Three per-gender id lists then refer back to those ids,
 * and five home-screen rows each list ids with their own 0/1 style_gender value. The lists are
 * linked only by matching id strings, so renaming an id means changing it in the pool and in every
 * list that names it. Nothing is cached, so each call builds the whole tree again.
 */
package app.config3

import org.json.JSONArray
import org.json.JSONObject
import app.config2.RemoteHostDataProvider

class AvatarConfigProvider : RemoteHostDataProvider.FallbackConfigSource {
    override fun getConfigJson(): String {
        // The outer apply makes this root object the receiver, so bare put calls at this level
        // write top-level keys. The toString at the end serializes it compactly.
        return JSONObject().apply {
            val avatarConfig = JSONObject()
            // avatarConfig is attached while still empty. org.json keeps the object reference
            // rather than a snapshot, so every later avatarConfig.put still shows up in the
            // returned string.
            put("avatar_config", avatarConfig)

            // Local helper whose inner apply makes the new object the nearest receiver, so these
            // puts land on each style entry and not on the root. The gender key here is
            // other_gender, unlike style_gender in the home rows.
            fun createStyleJson(gender: Int, styleName: String, styleId: String): JSONObject {
                return JSONObject().apply {
                    put("style_name", styleName)
                    put("style_id", styleId)
                    put("other_gender", gender)
                }
            }

            // Order in this list is the order of style_pool_config in the output. The display name
            // and id may differ, as with Felt Doll and Felt, and the lists below refer only to the
            // id. Entry count is 6 + 6 + 5 + 5 + 5 + 4 = 31.
            val stylePoolList = listOf(
                createStyleJson(0, "90s Anime", "90sAnime"),
                createStyleJson(0, "Autumn", "Autumn"),
                createStyleJson(0, "Butterfly", "Butterfly"),
                createStyleJson(0, "3D Animation", "3DAnimation"),
                createStyleJson(0, "Sun-kissed", "Sunkissed"),
                createStyleJson(0, "Fairy", "Fairy"),

                createStyleJson(1, "Little Devil", "LittleDevil"),
                createStyleJson(1, "Dark Elf", "DarkElf"),
                createStyleJson(0, "Warrior", "Warrior"),
                createStyleJson(1, "Summer Time", "SummerTime"),
                createStyleJson(0, "Vampire", "Vampire"),
                createStyleJson(1, "Comic", "Comic"),

                createStyleJson(0, "Neon", "Neon"),
                createStyleJson(0, "Blossoms", "Blossoms"),
                createStyleJson(1, "Headshot", "Headshot"),
                createStyleJson(1, "Painting", "Painting"),
                createStyleJson(0, "Superpower", "Superpower"),

                createStyleJson(1, "Wedding", "Wedding"),
                createStyleJson(1, "Basketball", "Basketball"),
                createStyleJson(1, "Spectre", "Spectre"),
                createStyleJson(1, "Royal", "Royal"),
                createStyleJson(0, "Mermaid", "Mermaid"),

                createStyleJson(0, "Kimono", "Kimono"),
                createStyleJson(0, "Character", "Character"),
                createStyleJson(0, "Princess", "Princess"),
                createStyleJson(1, "Prince", "Prince"),
                createStyleJson(1, "Beach", "Beach"),

                createStyleJson(0, "Barbie", "Barbie"),
                createStyleJson(1, "Mini Me", "MiniMe"),
                createStyleJson(1, "Felt Doll", "Felt"),
                createStyleJson(0, "Clay", "Clay")
            )

            // A JSONArray built from a collection keeps each JSONObject as a nested object, giving
            // an array of 31 style entries.
            avatarConfig.put("style_pool_config", JSONArray(stylePoolList))

            // Style ids for the male key, 22 in all. Any id put here should also exist in the
            // pool, since only the id string ties them together.
            val maleStyles = mutableListOf<String>().apply {
                add("Felt")
                add("Clay")
                add("MiniMe")
                add("Headshot")
                add("3DAnimation")
                add("Wedding")
                add("Kimono")
                add("Character")
                add("Warrior")

                add("Basketball")
                add("Royal")
                add("Superpower")
                add("SummerTime")

                add("Prince")
                add("Comic")
                add("Autumn")
                add("Painting")

                add("DarkElf")
                add("LittleDevil")
                add("Neon")
                add("Spectre")

                add("Beach")
            }

            // 30 ids for the female key, holding every pool id except Prince.
            val femaleStyles = mutableListOf<String>().apply {
                add("90sAnime")
                add("Barbie")
                add("Felt")
                add("Clay")
                add("MiniMe")
                add("Headshot")
                add("3DAnimation")
                add("Blossoms")
                add("Wedding")
                add("Kimono")
                add("Character")
                add("Warrior")
                add("Basketball")

                add("Royal")
                add("Superpower")
                add("SummerTime")
                add("Sunkissed")

                add("Butterfly")
                add("Princess")
                add("Comic")

                add("Fairy")
                add("Autumn")
                add("Mermaid")
                add("Painting")

                add("Vampire")
                add("DarkElf")
                add("LittleDevil")
                add("Neon")

                add("Spectre")
                add("Beach")
            }

            // 31 ids, which covers each pool id exactly once, in an order of its own.
            val otherStyles = mutableListOf<String>().apply {
                add("90sAnime")
                add("Barbie")
                add("Felt")
                add("Clay")
                add("MiniMe")
                add("Headshot")
                add("3DAnimation")
                add("Blossoms")
                add("Wedding")
                add("Kimono")
                add("Character")
                add("Warrior")
                add("Basketball")
                add("Royal")

                add("Superpower")
                add("SummerTime")
                add("Sunkissed")
                add("Butterfly")

                add("Princess")
                add("Prince")
                add("Comic")
                add("Fairy")
                add("Autumn")

                add("Mermaid")
                add("Painting")
                add("Vampire")
                add("DarkElf")
                add("LittleDevil")
                add("Neon")

                add("Spectre")
                add("Beach")
            }

            // The three id lists become string arrays under male, female and other, keeping
            // insertion order.
            avatarConfig.put("avatar_style_config", JSONObject().apply {
                put("male", JSONArray(maleStyles))
                put("female", JSONArray(femaleStyles))
                put("other", JSONArray(otherStyles))
            })

            //region avatar_style_home_config

            fun toStyleJsonArray(list: List<Pair<String, Int>>): JSONArray{
                // Turns (styleId, gender) pairs into objects with style_id and style_gender, in
                // list order. An empty list gives an empty array.
                return JSONArray().apply {
                    list.forEach {
                        val styleId = it.first
                        val styleGender = it.second
                        put(JSONObject().apply {
                            put("style_id", styleId)
                            put("style_gender", styleGender)
                        })
                    }
                }
            }

            // Each row's second values are set here independently of the pool's other_gender, so
            // the same id can carry different numbers. For example, Headshot is 1 in the pool and
            // 0 in this row.
            val aiAestheticList = listOf(
                Pair("Felt", 0),
                Pair("Clay", 0),
                Pair("MiniMe", 0),
                Pair("90sAnime", 0),
                Pair("Barbie", 0),
                Pair("Headshot", 0),
                Pair("Character", 0),
            )
            val aiAestheticStyleArray = toStyleJsonArray(aiAestheticList)

            // Ids may repeat across rows: Felt, Clay, MiniMe and 90sAnime appear both here and in
            // the AI Aesthetics row.
            val animeWorldList = listOf(
                Pair("Felt", 0),
                Pair("Clay", 0),
                Pair("MiniMe", 0),
                Pair("90sAnime", 0),
                Pair("3DAnimation", 1),
                Pair("Butterfly", 0),
                Pair("Sunkissed", 0),
                Pair("Comic", 1),
            )
            val animeWorldStyleArray = toStyleJsonArray(animeWorldList)

            val artisticList = listOf(
                Pair("Headshot", 0),
                Pair("Kimono", 1),
                Pair("Royal", 1),
                Pair("Blossoms", 0),
                Pair("Autumn", 0),
                Pair("Painting", 1),
                Pair("Beach", 1),
                Pair("Spectre", 0)
            )
            val artisticStyleArray = toStyleJsonArray(artisticList)

            val fantasyList = listOf(
                Pair("Barbie", 0),
                Pair("Prince", 1),
                Pair("Character", 0),
                Pair("Wedding", 0),
                Pair("Fairy", 0),
                Pair("SummerTime", 0),
                Pair("Mermaid", 0),
                Pair("Vampire", 0)
            )
            val fantasyStyleArray = toStyleJsonArray(fantasyList)

            val adventureList = listOf(
                Pair("Warrior", 0),
                Pair("Superpower", 0),
                Pair("DarkElf", 0),
                Pair("LittleDevil", 1),
                Pair("Neon", 0),
                Pair("Basketball", 1),
            )
            val adventureStyleArray = toStyleJsonArray(adventureList)

            // Five rows in fixed order, each with an id, a display name and its style array. The
            // put order here is the row order in the output.
            avatarConfig.put("avatar_style_home_config", JSONArray().apply {
                put(JSONObject().apply {
                    put("row_id", "AIAesthetics")
                    put("row_name", "AI Aesthetics")
                    put("style_config_list", aiAestheticStyleArray)
                })
                put(JSONObject().apply {
                    put("row_id", "AnimeWorld")
                    put("row_name", "Anime World")
                    put("style_config_list", animeWorldStyleArray)
                })
                put(JSONObject().apply {
                    put("row_id", "Artistic")
                    put("row_name", "Artistic")
                    put("style_config_list", artisticStyleArray)
                })
                put(JSONObject().apply {
                    put("row_id", "Fantasy")
                    put("row_name", "Fantasy")
                    put("style_config_list", fantasyStyleArray)
                })
                put(JSONObject().apply {
                    put("row_id", "Adventure")
                    put("row_name", "Adventure")
                    put("style_config_list", adventureStyleArray)
                })

            })

            //endregion
        }.toString()
    }
}
