/*
 * Has two roles over one delegate. As a provider it builds an InstallStatusReceiver that listens
 * for the Play install status action, using the context in the module's ContextHolder. As a
 * response callback it passes the response code, exception and body to the delegate's w method,
 * with true as the first argument.
 */
package appupdate;

import android.content.IntentFilter;

import com.google.android.gms.measurement.internal.zznc;

import java.io.IOException;
import java.util.Map;

import di.ActivityModule;
import network.ResponseCallback;
import playcore.PlayCoreLogger;
import playcore.Provider;

public final class InstallStatusReceiverProvider implements Provider, ResponseCallback {
   public final Object delegate;

   public InstallStatusReceiverProvider(ActivityModule activityModule) {
      this.delegate = activityModule;
   }

   public InstallStatusReceiverProvider(zznc callbackTarget, String label) {
      this.delegate = callbackTarget;
   }

   @Override
   public final void onResponse(String url, int responseCode, IOException exception, byte[] responseBody, Map responseHeaders) {
      ((zznc)this.delegate).w(true, responseCode, exception, responseBody);
   }

   @Override
   public final Object get() {
      return new InstallStatusReceiver(new PlayCoreLogger("AppUpdateListenerRegistry"), new IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS"), ((ContextHolder)((ActivityModule)this.delegate).instance).context);
   }
}
