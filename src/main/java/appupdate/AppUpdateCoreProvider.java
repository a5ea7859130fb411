/*
 * Provider that builds an AppUpdateCore from the module's context and a FileSizeCalculator taken
 * from the injected provider.
 */
package appupdate;

import android.content.Context;

import di.ActivityModule;
import playcore.Provider;

public final class AppUpdateCoreProvider implements Provider {
   public final ActivityModule contextModule;
   public final Provider fileSizeCalculatorProvider;

   public AppUpdateCoreProvider(ActivityModule contextModule, Provider fileSizeCalculatorProvider) {
      this.contextModule = contextModule;
      this.fileSizeCalculatorProvider = fileSizeCalculatorProvider;
   }

   @Override
   public final Object get() {
      // The module's instance must be a ContextHolder; anything else fails the cast with
      // ClassCastException.
      Context context = ((ContextHolder)this.contextModule.instance).context;
      Object obj = this.fileSizeCalculatorProvider.get();
      return new AppUpdateCore(context, (FileSizeCalculator)obj);
   }
}
