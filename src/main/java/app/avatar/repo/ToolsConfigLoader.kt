/*
 * Reads the ordered list of enhance tool entries from remote config JSON, choosing the M-group or
 * general JSON. When the remote value is empty it falls back to a built-in default string. Any
 * exception while reading or parsing returns a fixed list instead.
 */
package app.avatar.repo

import org.json.JSONArray

/**
 * Implements a function type, so EnhanceToolsRepo calls it as ToolsConfigLoader()().
 */
class ToolsConfigLoader : () -> List<EnhanceToolsConfig> {

    override fun invoke(): List<EnhanceToolsConfig> {
        try {
            val remote = RemoteConfig.getInstance()

            val json = if (remote.getGroup() == "M") {
                // The two default strings differ only in order: the M one places type 12 before
                // type 1.
                remote.toolsConfigJsonM.ifEmpty { defaultToolsConfigJson_M }
            } else {
                remote.toolsConfigJson.ifEmpty { defaultToolsConfigJson }
            }

            val array = JSONArray(json)
            val list = mutableListOf<EnhanceToolsConfig>()

            for (i in 0 until array.length()) {
                // Entries that are not objects are skipped; a missing toolsType reads as 0 and a
                // missing iconType as 1.
                val obj = array.optJSONObject(i) ?: continue
                list.add(
                    EnhanceToolsConfig(
                        toolsType = obj.optInt("toolsType"),
                        iconType = obj.optInt("iconType", 1)
                    )
                )
            }

            return list

        } catch (e: Exception) {
            e.printStackTrace()

            // This list ignores the group, and its order differs from both default strings, with
            // type 2 before type 1.
            return listOf(

                EnhanceToolsConfig(8, 1),
                EnhanceToolsConfig(13,3),
                EnhanceToolsConfig(12,2),
                EnhanceToolsConfig(2, 1),
                EnhanceToolsConfig(1, 1),
                EnhanceToolsConfig(11, 1),
                EnhanceToolsConfig(10, 2),
                EnhanceToolsConfig(9, 1),
                EnhanceToolsConfig(4, 1),
                EnhanceToolsConfig(5, 1),
                EnhanceToolsConfig(6, 1),
                EnhanceToolsConfig(7, 1)
            )
        }
    }
}

private const val defaultToolsConfigJson_M =
    "[{\"toolsType\":8,\"iconType\":1},{\"toolsType\":13,\"iconType\":3},{\"toolsType\":12,\"iconType\":2},{\"toolsType\":1,\"iconType\":1},{\"toolsType\":2,\"iconType\":1},{\"toolsType\":11,\"iconType\":1},{\"toolsType\":10,\"iconType\":2},{\"toolsType\":9,\"iconType\":1},{\"toolsType\":4,\"iconType\":1},{\"toolsType\":5,\"iconType\":1},{\"toolsType\":6,\"iconType\":1},{\"toolsType\":7,\"iconType\":1}]"

private const val defaultToolsConfigJson =
    "[{\"toolsType\":8,\"iconType\":1},{\"toolsType\":13,\"iconType\":3},{\"toolsType\":1,\"iconType\":1},{\"toolsType\":12,\"iconType\":2},{\"toolsType\":2,\"iconType\":1},{\"toolsType\":11,\"iconType\":1},{\"toolsType\":10,\"iconType\":2},{\"toolsType\":9,\"iconType\":1},{\"toolsType\":4,\"iconType\":1},{\"toolsType\":5,\"iconType\":1},{\"toolsType\":6,\"iconType\":1},{\"toolsType\":7,\"iconType\":1}]"
