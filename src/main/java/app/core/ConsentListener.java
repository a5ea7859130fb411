/*
 * On each consent change, whether consent is given or withdrawn, initializes the shared
 * RemoteConfig instance with the application; the consentGiven value is not read.
 */
package app.core;

import ai.photo.enhancer.photoclear.base.ProApplication;
import app.avatar.repo.RemoteConfig;
import consent.ConsentManager;

public final class ConsentListener implements ConsentManager.Listener {
   public final ProApplication application;

   public ConsentListener(ProApplication application) {
      super();
      this.application = application;
   }

   @Override
   public final void onConsentChanged(boolean consentGiven) {
      ProApplication application = this.application;
      int flag = ProApplication.INITIAL_FLAG;
      RemoteConfig.Companion.getInstance().initialize(application);
   }
}
