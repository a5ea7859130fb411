package ai.photo.enhancer.photoclear

import app.avatar.repo.RemoteConfig

/** Makes sure the remote settings are loaded before a screen reads them. */
object ConfigLoader {
    fun ensureLoaded() = RemoteConfig.getInstance().ensureLoaded()
}
