// Stand-in for the shrunk Firebase component that app.di.StyleNameUtils's component factory
// creates (services.ContextService; no artifact holds it): it holds the app context it is made with.
package services;

import android.content.Context;

public class ContextService {
    public final Context context;

    public ContextService(Context context) {
        this.context = context;
    }
}
