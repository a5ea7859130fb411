/*
 * View subclass passing context and attrs to EnhanceCardAnimView, with 0 as third argument.
 */
package ai.photo.enhancer.photoclear

import android.content.Context
import android.util.AttributeSet

import app.home.EnhanceCardAnimView

class RNewEnhanceCardAnimView(context: Context, attrs: AttributeSet?) : EnhanceCardAnimView(context, attrs, 0)
