package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import beautify.select.ToolAdapter

object PreLoadRetouchDataAction {
    /**
     * Preloads the retouch data for the editor.
     * @param activity the editor screen
     */
    @JvmStatic
    suspend fun preLoadRetouchData(activity: PhotoEditActivity) {
        // Suspends until the tool adapter has loaded for this screen.
        ToolAdapter.heightCalculator.preLoadMaxTextHeight(activity)
    }
}
