/*
 * Applies a LookupFilter to a bitmap, returning the input unchanged when the filter gives null.
 */
package editor.step

import android.content.Context
import android.graphics.Bitmap
import com.lanbetec.photoeditor.lookup.LookupFilter

class FilterOperation(
    val editType: StepType,
    val lookupFilter: LookupFilter,
){
    suspend fun operator(context: Context, bitmap: Bitmap): Bitmap{
        return lookupFilter.operator(context, bitmap) ?: bitmap
    }
}
