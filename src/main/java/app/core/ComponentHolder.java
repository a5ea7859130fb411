/*
 * Pair of the service component and the app component, held in final fields;
 * AppComponent.getComponentPair builds it.
 */
package app.core;

public final class ComponentHolder {
   public final ServiceComponent component;
   public final AppComponent appComponent;

   public ComponentHolder(ServiceComponent component, AppComponent appComponent) {
      super();
      this.component = component;
      this.appComponent = appComponent;
   }
}
