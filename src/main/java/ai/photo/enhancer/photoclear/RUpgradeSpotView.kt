/*
 * View subclass passing context and attrs to ShimmerView, third argument 0.
 */
package ai.photo.enhancer.photoclear

import android.content.Context
import android.util.AttributeSet

import app.upgrade.ShimmerView

class RUpgradeSpotView(context: Context, attrs: AttributeSet?) : ShimmerView(context, attrs, 0)
