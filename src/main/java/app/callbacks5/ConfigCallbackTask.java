/*
 * Runnable carrying a target and a value that, on run, passes both to one of two static methods
 * chosen by variant. Variant 0 uses W1_2.b, with the value as AdMetaInfo. Any other variant uses
 * k_2.n, with the value as the AppLovin SDK initialization configuration.
 */
package app.callbacks5;

import com.applovin.impl.sdk.k_2;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.W1_2;

public final class ConfigCallbackTask implements Runnable {
    public final int variant;
    public final Object target;
    public final Object value;

    public ConfigCallbackTask(int variant, Object target, Object value) {
        this.variant = variant;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                W1_2.b((W1_2) this.target, (AdMetaInfo) this.value);
                return;
            default:
                k_2.n((k_2) this.target, (AppLovinSdkInitializationConfiguration) this.value);
                return;
        }
    }
}
