/*
 * When Adjust reports attribution, wraps it in an AiVideoParamsHelper and stores it in the static
 * BitmapUtils.sharedState, replacing any earlier value.
 */
package app.core;

import ai.photo.enhancer.photoclear.base.ProApplication;

import app.image2.BitmapUtils;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionReadListener;

public final class AttributionListener implements OnAttributionReadListener {

   @Override
   public final void onAttributionRead(AdjustAttribution attribution) {
      int flag = ProApplication.INITIAL_FLAG;
      BitmapUtils.sharedState = new AiVideoParamsHelper(attribution);
   }
}
