package app.adapter

import android.content.Context
import app.media.model.AlbumModel
import app.photo.adapter.PreviewAdapter
import java.util.ArrayList

/**
 * Throws NullPointerException at construction if context is null; the base adapter needs a
 * non-null Context.
 */
class TitleAdapter(@JvmField val host: VideoSelectFragment, context: Context?, res: ArrayList<AlbumModel>) : PreviewAdapter(context!!, res, host) {

    fun getTitle(context: Context): String {
        // Empty string when the host has no view model yet.
        return host.viewModel?.getAlbumData2()?.albumName ?: ""
    }
}
