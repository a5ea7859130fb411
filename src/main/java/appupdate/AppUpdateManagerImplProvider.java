/*
 * Provider that builds an AppUpdateManagerImpl from the core and receiver providers plus the
 * context held in the module's ContextHolder.
 */
package appupdate;

import di.ActivityModule;
import playcore.Provider;

public final class AppUpdateManagerImplProvider implements Provider {
   public final Provider appUpdateCoreProvider;
   public final Provider installStatusReceiverProvider;
   public final ActivityModule activityModule;

   public AppUpdateManagerImplProvider(Provider appUpdateCoreProvider, Provider installStatusReceiverProvider, ActivityModule activityModule) {
      this.appUpdateCoreProvider = appUpdateCoreProvider;
      this.installStatusReceiverProvider = installStatusReceiverProvider;
      this.activityModule = activityModule;
   }

   @Override
   public final Object get() {
      // Each get call pulls from both providers at call time; whether the instances are shared
      // depends on how those providers are wrapped.
      Object obj = this.appUpdateCoreProvider.get();
      return new AppUpdateManagerImpl((AppUpdateCore)obj, (InstallStatusReceiver)this.installStatusReceiverProvider.get(), ((ContextHolder)this.activityModule.instance).context);
   }
}
