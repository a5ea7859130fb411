/*
 * Receives the Adjust device id once the SDK reads it and, when the id is present, stores it in
 * Firebase Analytics as the user property "adjust_id" for the given application.
 */
package app.core;

import ai.photo.enhancer.photoclear.base.ProApplication;

import com.adjust.sdk.OnAdidReadListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AdjustIdListener implements OnAdidReadListener {
   public final ProApplication application;

   public AdjustIdListener(ProApplication application) {
      super();
      this.application = application;
   }

   @Override
   public final void onAdidRead(String adid) {
      ProApplication application = this.application;
      int flag = ProApplication.INITIAL_FLAG;
      // With a null id nothing is written to Firebase.
      if (adid != null) {
         // Failures from getting the analytics instance or setting the property are printed and
         // kept inside the callback.
         try {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(application);
            analytics.setUserProperty("adjust_id", adid);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
