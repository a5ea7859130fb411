/*
 * Subclasses EnhanceCardAnimView, passing the context and attrs with a default style attribute of
 * 0.
 */
package ai.photo.enhancer.photoclear

import android.content.Context
import android.util.AttributeSet
import app.home.EnhanceCardAnimView

class RNewEnhanceCardAnimViewV131(context: Context, attrs: AttributeSet?) : EnhanceCardAnimView(context, attrs, 0)
