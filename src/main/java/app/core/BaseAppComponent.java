/*
 * Abstract base that lets the app component act as activity and fragment injector and as a Marker.
 */
package app.core;

import app.suppliers.Marker;
import app.viewmodel.ActivityInjection;
import app.viewmodel.FragmentInjection;

public abstract class BaseAppComponent implements ActivityInjection.Injector, FragmentInjection.Injector, Marker {
}
