package tasks

import helper.TaskHelper

/** The [TaskHelper] the view-model component builds once (app.core.AppComponent, kind 0). */
class TaskHelperImpl : TaskHelper
