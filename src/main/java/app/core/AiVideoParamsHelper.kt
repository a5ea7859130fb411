package app.core

import base.AppContext
import com.adjust.sdk.AdjustAttribution

/**
 * The Adjust attribution last read or changed (AttributionListener, AttributionChangedListener),
 * kept in the app's shared state slot, BitmapUtils.sharedState; the attribution arrives after the
 * application has started, so the application is its context.
 */
class AiVideoParamsHelper(val attribution: AdjustAttribution?) : BitmapGestureListener(AppContext.instance!!)
