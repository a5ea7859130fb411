package ai.photo.enhancer.photoclear

import app.request.StringDecoder

/** Purchase-event tags: adds the tag made of two hidden parts and the same tag with its group suffix. */
object EventReporter {
    fun addDecodedTags(tag: String, tagKey: String, tags: MutableList<String>, suffix: String, suffixKey: String) {
        val name = StringDecoder.decode(tag, tagKey)
        tags.add(name)
        tags.add(name + StringDecoder.decode(suffix, suffixKey))
    }
}
