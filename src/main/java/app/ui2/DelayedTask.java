/*
 * Runnable that makes one posted call chosen by kind, casting target and argument to the types
 * that case needs. Kind 0 unregisters fragment lifecycle callbacks from a FragmentManager. Kinds 1
 * to 3 and the default branch pass the pair to static methods of third-party SDK classes.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.view.MotionEvent;


import com.applovin.sdk.AppLovinSdk;
import com.inmobi.media.Hj;
import com.inmobi.media.qj;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.t9_2;

public final class DelayedTask implements Runnable {
   public final int kind;
   public final Object target;
   public final Object argument;

   public DelayedTask(int kind, Object target, Object argument) {
      super();
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            ((androidx.fragment.app.FragmentManager)this.target).unregisterFragmentLifecycleCallbacks((androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks)this.argument);
            break;
         case 1:
            qj.a((Hj)this.target, (Bitmap)this.argument);
            break;
         case 2:
            com.applovin.impl.adview.a_2.a((com.applovin.impl.adview.a_2)this.target, (MotionEvent)this.argument);
            break;
         case 3:
            com.applovin.impl.sdk.k_2.m((com.applovin.impl.sdk.k_2)this.target, (AppLovinSdk.SdkInitializationListener)this.argument);
            break;
         // Any kind outside 0 to 3 lands here and needs a t9_2 target with an IronSourceError
         // argument.
         default:
            t9_2.g((t9_2)this.target, (IronSourceError)this.argument);
      }

   }
}
