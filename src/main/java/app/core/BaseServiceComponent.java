/*
 * Abstract base listing the interfaces the service component must implement: StartupHook, both
 * config providers, fragment view-model injection, Marker and Hilt's GeneratedComponent.
 */
package app.core;

import app.config.ConfigProvider;
import app.suppliers.Marker;
import app.viewmodel.FragmentInjection;

public abstract class BaseServiceComponent implements StartupHook, ConfigProvider, app.config5.ConfigProvider, FragmentInjection.ViewModelInjector, Marker, dagger.hilt.internal.GeneratedComponent {
}
