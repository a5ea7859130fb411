/*
 * A view that layouts can inflate, passing context and attributes to FaceCropView with default
 * style zero.
 */
package ai.photo.enhancer.photoclear

import android.content.Context
import android.util.AttributeSet
import app.animation2.FaceCropView

class RAiVideoCutPhotoView(context: Context, attrs: AttributeSet?) : FaceCropView(context, attrs, 0)
