/*
 * Completes the billing proxy activity after its external offer dialog returns. It reads a billing
 * response code from the result intent, sends that code and the intent's extras to a
 * ResultReceiver read from the activity by reflection, logs any outcome other than success, and
 * then finishes the activity. The stored activity is kept as an Object and cast on each result, so
 * it must be a ProxyBillingActivityV2.
 */
package app.core;

import android.content.Intent;
import android.os.ResultReceiver;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.zze;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Handles the activity result of the external offer dialog started by {@link ProxyBillingActivityV2}.
 */
public final class BillingResultListener implements ActivityResultCallback {
   public final Object activity;

   public BillingResultListener(Object activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onActivityResult(Object object) {
      ActivityResult activityResult = (ActivityResult)object;
      ProxyBillingActivityV2 activity = (ProxyBillingActivityV2)this.activity;
      Intent data = activityResult.getData();
      // This response code is sent to the receiver and also decides whether the warning below is
      // logged.
      int responseCode = zze.zzf(data, "ProxyBillingActivityV2").getResponseCode();
      ResultReceiver resultReceiver = receiverOf(activity);
      // If no receiver is found, the result is not delivered, but the activity is still finished.
      if (resultReceiver != null) {
         resultReceiver.send(responseCode, data == null ? null : data.getExtras());
      }
      int resultCode = activityResult.getResultCode();
      // Success needs both RESULT_OK (-1) and response code 0; for example, resultCode 0
      // (cancelled) with response code 0 still logs a warning.
      if (resultCode != -1 || responseCode != 0) {
         android.util.Log.w("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode);
      }

      // Finishing comes last, after the receiver has been sent the result.
      activity.finish();
   }

   /** The 7.1.1 activity keeps this receiver in its private field zzd (the d of the app's build). */
   private static ResultReceiver receiverOf(ProxyBillingActivityV2 activity) {
      // If the field is missing or can't be read, null is returned, and onActivityResult then
      // skips the send.
      try {
         java.lang.reflect.Field field = ProxyBillingActivityV2.class.getDeclaredField("zzd");
         field.setAccessible(true);
         return (ResultReceiver) field.get(activity);
      } catch (ReflectiveOperationException e) {
         return null;
      }
   }
}
