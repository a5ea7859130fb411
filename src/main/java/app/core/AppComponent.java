/*
 * Dependency graph for the app. It holds the service component and a ViewModelCollector, and
 * builds seven object providers, each made by DoubleCheck.provider around an inner Provider that
 * has an integer kind. A getter such as getTaskHelper calls the wrapped provider, and the inner
 * Provider switches on its kind to construct the object. The storage case reads the application
 * from the service component's module, so that component must be complete before the storage
 * provider is first used.
 */
package app.core;

import viewmodels.ViewModelCollector;
import helper.TaskHelper;
import tasks.TaskHelperImpl;
import app.filter2.FilterList;
import app.editor2.PageHistory;
import app.model3.ItemList;
import app.template.list.ItemListProvider;
import editor.step.EditHistory;
import cache.BitmapCacheManager;
import inject.DoubleCheck;

public final class AppComponent extends BaseAppComponent {
   public final ServiceComponent component;
   public final ViewModelCollector appModule;
   public final app.core.Provider<TaskHelper> taskProvider;
   public final app.core.Provider<EditHistory> sessionProvider;
   public final app.core.Provider<FilterList> settingsProvider;
   public final app.core.Provider<ItemList> billingProvider;
   public final app.core.Provider<ItemListProvider> adProvider;
   public final app.core.Provider<PageHistory> analyticsProvider;
   public final app.core.Provider<BitmapCacheManager> storageProvider;
   public final AppComponent self;

   public AppComponent(ServiceComponent serviceComponent, ViewModelCollector appModule) {
      super();
      this.component = serviceComponent;
      this.appModule = appModule;
      // The number passed here selects the branch in Provider.get, so each field's number must
      // match the class built there: 0 TaskHelperImpl, 1 EditHistory, 2 FilterList, 3 ItemList, 4
      // ItemListProvider, 5 PageHistory, 6 BitmapCacheManager.
      this.taskProvider = DoubleCheck.provider(new Provider<>(this.component, this, 0));
      this.sessionProvider = DoubleCheck.provider(new Provider<>(this.component, this, 1));
      this.settingsProvider = DoubleCheck.provider(new Provider<>(this.component, this, 2));
      this.billingProvider = DoubleCheck.provider(new Provider<>(this.component, this, 3));
      this.adProvider = DoubleCheck.provider(new Provider<>(this.component, this, 4));
      this.analyticsProvider = DoubleCheck.provider(new Provider<>(this.component, this, 5));
      this.storageProvider = DoubleCheck.provider(new Provider<>(this.component, this, 6));
      this.self = this;
   }

   @Override
   public final ComponentHolder getComponentPair() {
      AppComponent self = this.self;
      ServiceComponent component = this.component;
      return new ComponentHolder(component, self);
   }

   @Override
   public final TaskHelper getTaskHelper() {
      return this.taskProvider.get();
   }

   /**
    * The concrete type is set only by kind, so the unchecked cast to T holds only when the field's
    * declared type matches the class for that kind.
    */
   public static final class Provider<T> implements app.core.Provider<T> {
      public final ServiceComponent serviceComponent;
      public final AppComponent component;
      public final int kind;

      public Provider(ServiceComponent serviceComponent, AppComponent component, int kind) {
         super();
         this.serviceComponent = serviceComponent;
         this.component = component;
         this.kind = kind;
      }

      @Override
      public final T get() {
         switch (this.kind) {
            case 0:
               return (T) new TaskHelperImpl();
            case 1:
               return (T) new EditHistory();
            case 2:
               return (T) new FilterList();
            case 3:
               return (T) new ItemList();
            case 4:
               return (T) new ItemListProvider();
            case 5:
               return (T) new PageHistory();
            case 6: {
               // The module's context must be a BaseApplication, or this cast throws
               // ClassCastException.
               BaseApplication application = (BaseApplication)this.serviceComponent.module.context;
               ViewModelCollector appModule = this.component.appModule;
               return (T) new BitmapCacheManager(application);
            }
            default:
               // An unknown kind is a wiring error; for example, kind 7 raises AssertionError(7).
               throw new AssertionError(this.kind);
         }
      }
   }
}
