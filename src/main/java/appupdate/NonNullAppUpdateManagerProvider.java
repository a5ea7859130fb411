/*
 * Wraps the manager implementation provider and turns a null result into a NullPointerException,
 * so consumers never receive null.
 */
package appupdate;

import playcore.Provider;

public final class NonNullAppUpdateManagerProvider implements Provider {
   public final Provider provider;

   public NonNullAppUpdateManagerProvider(Provider provider) {
      this.provider = provider;
   }

   @Override
   public final Object get() {
      // A result that is not an AppUpdateManagerImpl fails here with ClassCastException.
      AppUpdateManagerImpl impl = (AppUpdateManagerImpl)this.provider.get();
      if (impl == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return impl;
      }
   }
}
