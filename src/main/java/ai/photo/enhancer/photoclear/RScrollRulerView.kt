/*
 * View subclass passing context and attrs to ScaleRulerLayout, with 0 as third argument.
 */
package ai.photo.enhancer.photoclear

import android.content.Context
import android.util.AttributeSet

import scale.ScaleRulerLayout

class RScrollRulerView(context: Context, attrs: AttributeSet?) : ScaleRulerLayout(context, attrs, 0)
