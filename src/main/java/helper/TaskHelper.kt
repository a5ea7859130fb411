package helper

/**
 * The first binding of the view-model component (app.core.AppComponent, kind 0), handed out by
 * its getTaskHelper; no caller reads a member of it.
 */
interface TaskHelper
