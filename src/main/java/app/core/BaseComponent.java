/*
 * Abstract base that joins TaskComponent and Marker; FallbackConfig extends it.
 */
package app.core;

import tasks.TaskScope.TaskComponent;
import app.suppliers.Marker;

public abstract class BaseComponent implements TaskComponent, Marker {
}
