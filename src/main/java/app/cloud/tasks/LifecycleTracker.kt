package app.cloud.tasks

/**
 * A module handed to the app's ServiceComponent when SingletonProvider builds it; it provides
 * nothing the component reads (like app.core's EmptyModuleOne/EmptyModuleTwo).
 */
class LifecycleTracker
