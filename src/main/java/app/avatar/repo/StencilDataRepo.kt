package app.avatar.repo

import ai.photo.enhancer.photoclear.SharedInstance
import android.content.ContextWrapper
import androidx.lifecycle.MutableLiveData
import base.AppContext
import app.model.StencilModel
import app.prefs.PhotoPrefRepository as AppSettings
import app.stencil.StencilTagModel
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

object StencilDataRepo {

    /**
     * SupervisorJob keeps one failed launch from cancelling the other coroutines in the scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField val blockData = MutableLiveData<Map<StencilTagModel, List<StencilModel>>>()

    /** The stencil lists by tag, as pages observe them. */
    val templates get() = blockData

    /** The loaded tags in display order (StateCache.getKeys), as the face page reads them. */
    val cachedTags: List<StencilTagModel> get() = StateCache.getKeys()

    val cacheLazy = lazy {
        LinkedHashMap<String, List<StencilModel>>()
    }

    @JvmField val changeFlag = MutableLiveData<Boolean>()

    var reloadPending = false

    /**
     * Registers the change listener once, when this object is first accessed.
     */
    init {
        StencilSyncRepo.listener = ChangeListener()
    }

    class ChangeListener

    /** Returns all stencils of the tags named [tag], or null if no data is loaded. */
    fun getStencilsByTag(tag: String): List<StencilModel>? {
        // If several tag keys share the name, their lists are concatenated in map iteration order.
        // No match gives an empty list, not null.
        val map = blockData.value ?: return null
        val matching = LinkedHashMap<StencilTagModel, List<StencilModel>>()
        for ((key, value) in map) {
            if (key.tagName == tag) {
                matching[key] = value
            }
        }
        return matching.values.flatten()
    }

    fun isStencilEnabled(): Boolean {
        if (RemoteConfig.instance.get().stencilEnabled == "1") return true
        SharedInstance.getInstance()
        return false
    }

    fun isOverlayEnabled(): Boolean {
        if (RemoteConfig.instance.get().overlayEnabled == "1") return true
        SharedInstance.getInstance()
        return false
    }

    /**
     * Copies each list of [blocks], shuffling it with the stored seed unless
     * [isStencilEnabled], and publishes the result on the IO dispatcher.
     * Without an app context the published map is empty.
     */
    suspend fun applyBlockFilter(
        context: ContextWrapper,
        blocks: LinkedHashMap<StencilTagModel, List<StencilModel>>,
        refresh: Boolean
    ) {
        val filtered = LinkedHashMap<StencilTagModel, MutableList<StencilModel>>()
        // Returning from filter@ skips the copy loop, so an empty map is still published.
        run filter@{
            val seed: Long?
            if (isStencilEnabled()) {
                seed = null
            } else {
                val appContext = AppContext.instance ?: return@filter
                seed = AppSettings.getInstance(appContext).getShuffleSeed()
            }
            for ((tag, list) in blocks) {
                // Lists are copied so that shuffling never reorders the caller's lists.
                val copy = list.toMutableList()
                if (seed != null) {
                    // A new Random built from the same seed reproduces the same order on each
                    // call, so the shuffle stays stable across reloads.
                    copy.shuffle(Random(seed))
                }
                filtered[tag] = copy
            }
        }
        withContext(Dispatchers.IO) {
            notifyDataChange(filtered, context, refresh)
        }
    }

    /** Shuffles [tags] with [seed], keeping the "ForYou" tag first if present. */
    fun moveForYouFirst(tags: ArrayList<StencilTagModel>, seed: Long) {
        // Only the first "ForYou" tag is pinned. It is removed before the shuffle so the seed
        // orders just the remaining tags.
        val forYou = tags.find { it.tagName == "ForYou" }
        if (forYou != null) {
            tags.remove(forYou)
            tags.shuffle(Random(seed))
            tags.add(0, forYou)
        } else {
            tags.shuffle(Random(seed))
        }
    }
}
