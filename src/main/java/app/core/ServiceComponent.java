/*
 * Service-level component. It holds the ActivityModule, returns a new ServiceStub from each
 * getConfig call, supplies ConfigImpl through a provider made by DoubleCheck.provider, and creates
 * billing result listeners.
 */
package app.core;

import modules.ActivityModule;
import app.cloud.tasks.LifecycleTracker;
import app.config5.ConfigImpl;
import app.config5.ServiceStub;
import app.state.AppConfig;
import app.state.WorkUtils;
import inject.DoubleCheck;

public final class ServiceComponent extends BaseServiceComponent {
   public final ActivityModule module;
   public final app.core.Provider<ConfigImpl> loaderProvider;
   public final ServiceComponent self;

   public ServiceComponent(ActivityModule module, LifecycleTracker lifecycleTrackerAdapter) {
      super();
      this.module = module;
      // The provider is built before self is assigned; it needs no reference to this component.
      this.loaderProvider = DoubleCheck.provider(new Provider<>());
      this.self = this;
   }

   @Override
   public final ServiceStub getConfig() {
      return new ServiceStub();
   }

   @Override
   public final AppConfig getConfig2() {
      // Returns the ConfigImpl from loaderProvider; each ConfigImpl the inner Provider creates
      // also overwrites WorkUtils.instance.
      return this.loaderProvider.get();
   }

   @Override
   public final BillingResultListener createBillingListener() {
      // Makes a new listener on each call, with this component as its target object.
      return new BillingResultListener(this.self);
   }

   public static final class Provider<T> implements app.core.Provider<T> {
      @Override
      public final T get() {
         // The created config is also published as the shared instance.
         ConfigImpl config = new ConfigImpl();
         WorkUtils.instance = config;
         return (T) config;
      }
   }
}
