/*
 * Renders manager.history's filter chain over manager.noAdjustBitmap on Dispatchers.Default and
 * returns the resulting bitmap. It returns null without rendering when the view's context, the
 * history or the base bitmap is null.
 */
package app.adjust

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import app.render.FilterPipelineBuilder
import app.render.RenderFilterTask as RenderLookupLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class GetLookupBitmapLambda(private val manager: AdjustFilterManager)  {

    suspend operator fun invoke(scope: CoroutineScope): Bitmap? {
        // Each value is read once into a local, so the null checks and the render see the same
        // objects.
        val ctx: Context? = manager.photoEditorView.context

        val bitmap = manager.noAdjustBitmap

        val param = manager.history

        if (null != ctx && null != param && null != bitmap) {
            Log.d("devtag", "getLookupBitmap: ${param.name}")

            val filterGroup = FilterPipelineBuilder.buildFilterChain(param, ctx)

            return withContext(Dispatchers.Default) {
                RenderLookupLambda(ctx, filterGroup, bitmap)(this)
            }
        }
        return null
    }

}
