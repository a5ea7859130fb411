/*
 * Maps an image-map entry to its ImageMapModel value and discards the string key.
 */
package app.avatar.task

import app.model.ImageMapModel

private class EntryValueMapper : kotlin.jvm.functions.Function1<Map.Entry<String, ImageMapModel>, ImageMapModel> {
    override fun invoke(entry: Map.Entry<String, ImageMapModel>): ImageMapModel {
        val value = entry.value
        return value
    }
}
