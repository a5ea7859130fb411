/*
 * View model factory that, for each creation request, wraps the creation extras in a HandleHolder.
 * It then looks up the activity's FeedbackViewHolder entry point. Finally it returns a
 * ViewModelFactoryImpl backed by a fresh AppComponent, which combines the entry point's
 * ServiceComponent with a new ViewModelCollector.
 */
package app.viewmodel;

import collectors.ViewModelCollector;
import app.core.AppComponent;
import app.core.BillingResultListener;
import app.core.ServiceComponent;
import entrypoints.EntryPointLookup;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.f0_2;

public final class ActivityViewModelFactory implements f0_2 {
    public final ComponentActivity activity;

    public ActivityViewModelFactory(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final b0_2 c(Class modelClass, MutableCreationExtras extras) {
        HandleHolder holder = new HandleHolder(extras);
        RetainedComponents.FeedbackViewHolder entryPoint = EntryPointLookup.get(activity, RetainedComponents.FeedbackViewHolder.class);
        BillingResultListener activityRetainedComponentManager = entryPoint.getBillingResultListener();
        ViewModelCollector viewModelComponent = new ViewModelCollector();
        // The listener's activity field is cast to ServiceComponent, so it must hold one or the
        // cast throws.
        return new RetainedComponents.ViewModelFactoryImpl(new AppComponent((ServiceComponent) activityRetainedComponentManager.activity, viewModelComponent), holder);
    }
}
