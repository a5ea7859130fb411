/*
 * View subclass passing context and attrs to ImageCompareView, with 0 as third argument.
 */
package ai.photo.enhancer.photoclear

import android.content.Context
import android.util.AttributeSet

import ui.compare.ImageCompareView

class RPhotoCompareView(context: Context, attrs: AttributeSet?) : ImageCompareView(context, attrs, 0)
