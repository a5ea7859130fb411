package app.core;

import ai.photo.enhancer.photoclear.base.ProApplication;

import app.image2.BitmapUtils;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

public final class AttributionChangedListener implements OnAttributionChangedListener {

   @Override
   public final void onAttributionChanged(AdjustAttribution attribution) {
      int flag = ProApplication.INITIAL_FLAG;
      // A changed attribution replaces the shared state, as a read one does in AttributionListener.
      BitmapUtils.sharedState = new AiVideoParamsHelper(attribution);
   }
}
