/*
 * Application base that wraps an ActivityComponentBuilder for itself in a SingletonProvider and
 * returns that provider's value from get.
 */
package app.core;

import ai.photo.enhancer.photoclear.base.ProApplication;
import app.suppliers.ValueProvider;
import app.viewmodel.SingletonProvider;
import base.AppContext;

public abstract class BaseApplication extends AppContext implements ValueProvider {
   public boolean initialized;
   public final SingletonProvider component;

   public BaseApplication() {
      SingletonProvider provider = new SingletonProvider(new ActivityComponentBuilder(this) {
      });
      this.component = provider;
   }

   @Override
   public final Object get() {
      return this.component.get();
   }

   @Override
   public void onCreate() {
      // The initialized flag makes this block run on the first onCreate only; it fetches the
      // component as a StartupHook, which throws ClassCastException if the component is another
      // type, before the superclass onCreate runs.
      if (!this.initialized) {
         this.initialized = true;
         StartupHook hook = (StartupHook)this.component.get();
         ProApplication application = (ProApplication)this;
      }

      super.onCreate();
   }
}
