package ai.photo.enhancer.photoclear

import app.avatar.repo.RemoteConfig

/** The prefix of the purchase-event tags, as the remote config names it (keyPrefix). */
class TagPrefixProvider private constructor() {
    fun getPrefix(): String = RemoteConfig.getInstance().keyPrefix()

    companion object {
        private val instance = TagPrefixProvider()
        fun getInstance(): TagPrefixProvider = instance
    }
}
