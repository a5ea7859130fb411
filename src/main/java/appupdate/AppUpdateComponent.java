/*
 * Assembles the app update object graph. One ActivityModule around the given ContextHolder feeds
 * providers for the file size calculator, the update core and the install status receiver. These
 * feed the manager implementation provider, which is itself wrapped in a null check, and every
 * provider passes through CachedProvider.of. The second constructor stores a ready binding
 * instead.
 */
package appupdate;

import binding.Binding;
import di.ActivityModule;
import playcore.CachedProvider;
import playcore.Provider;

public final class AppUpdateComponent {
   public final Object appUpdateManager;

   // Wires the cached providers that build the app update manager.
   public AppUpdateComponent(ContextHolder contextHolder) {
      ActivityModule contextModule = new ActivityModule(contextHolder);
      Provider fileSizeCalculatorProvider = CachedProvider.of(new FileSizeCalculatorProvider(contextModule));
      Provider appUpdateCoreProvider = CachedProvider.of(new AppUpdateCoreProvider(contextModule, fileSizeCalculatorProvider));
      Provider receiverProvider = CachedProvider.of(new InstallStatusReceiverProvider(contextModule));
      Provider managerImplProvider = CachedProvider.of(new AppUpdateManagerImplProvider(appUpdateCoreProvider, receiverProvider, contextModule));
      this.appUpdateManager = CachedProvider.of(new NonNullAppUpdateManagerProvider(managerImplProvider));
   }

   public AppUpdateComponent(Binding binding) {
      this.appUpdateManager = binding;
   }
}
