package presets

import android.content.Context
import com.bumptech.glide.Glide
import items.ResultItem

/** Preloads the first [count] pictures of a list into Glide's cache. */
class ThumbLoader private constructor() {
    fun load(context: Context, items: List<ResultItem>, count: Int) {
        items.take(count).mapNotNull { it.path }.forEach { Glide.with(context).load(it).preload() }
    }

    companion object {
        private val instance = ThumbLoader()
        @JvmStatic
        fun getInstance(): ThumbLoader = instance
    }
}
