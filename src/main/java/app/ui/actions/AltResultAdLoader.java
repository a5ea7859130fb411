/*
 * Starts or restarts the task for the tool keyed 14631230 on a ResultCShowActivity and then logs
 * it. A non-blank task id already stored on the adapter item makes the view model restart that
 * task. Otherwise a source path is chosen, a new GROUP task is started from it, and the returned
 * id is written back to the item. Either start path marks the item as processing.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity;

import app.model.ColorizeModel;
import app.multitask.Kind;
import app.pairs.StringPair;
import app.photo.crop.ResultController;
import app.photo.crop.TaskStatus;
import app.text.StringIndexUtils;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class AltResultAdLoader implements Function0 {
    public final ResultCShowActivity activity;
    /**
     * When true, the progress view for the item is shown before the task starts; the status update
     * happens either way.
     */
    public final boolean showAd;

    public AltResultAdLoader(ResultCShowActivity p1, boolean p2) {
        this.activity = p1;
        this.showAd = p2;
    }

    @Override
    public final Object invoke() {
        ResultCShowActivity activity = this.activity;
        ResultController controller = activity.getToolsAdapter();
        ResultController.ResultTool item;
        String pathText;
        if (controller != null && (item = controller.findItem(14631230)) != null && item.getTaskId() != null) {
            pathText = item.getTaskId();
        }
        else {
            // A missing adapter, item or task id all become the empty string, which counts as
            // blank and leads to the fresh-start branch.
            pathText = "";
        }
        boolean blank = StringIndexUtils.isBlank(pathText);
        boolean shouldShow = showAd;
        String resultPath;
        if (!blank) {
            if (shouldShow) {
                activity.showProcessProgress(14631230);
            }
            ResultController controllerInner = activity.getToolsAdapter();
            if (controllerInner != null) {
                controllerInner.updateStatus(14631230, TaskStatus.ProcessingStatus.INSTANCE);
            }
            ResultTaskController taskController = activity.getViewModel();
            if (taskController != null) {
                taskController.restartTask(activity, pathText);
            }
        }
        else {
            // Current type 9434123 takes its source from the colorize model's result file; any
            // other type uses the first value of the result path pair.
            if ((((activity.getCurrentType() == 9434123 ? 1 : 0)) != 0)) {
                ColorizeModel record = activity.getColorizeModel();
                if (record != null) {
                    resultPath = record.getResultFilePath();
                }
                else {
                    resultPath = null;
                }
            }
            else {
                StringPair pair = activity.getResultPaths();
                if (pair != null) {
                    resultPath = pair.getFirst();
                }
                else {
                    resultPath = null;
                }
            }
            // A blank path is turned into null, so it is handled like a missing one and no task is
            // started.
            if (resultPath == null || (((StringIndexUtils.isBlank(resultPath)) ? 1 : 0)) != 0) {
                resultPath = null;
            }
            if (resultPath != null) {
                if (shouldShow) {
                    activity.showProcessProgress(14631230);
                }
                ResultController controllerInner = activity.getToolsAdapter();
                if (controllerInner != null) {
                    controllerInner.updateStatus(14631230, TaskStatus.ProcessingStatus.INSTANCE);
                }
                ResultTaskController taskController = activity.getViewModel();
                if (taskController != null) {
                    String processed = taskController.startProcess(activity, activity.getSavePath(), activity.getModelId(), resultPath, Kind.GROUP);
                    // A null id from startProcess is stored as the empty string, so the next
                    // invoke sees a blank id and starts anew instead of restarting.
                    if (processed == null) {
                        processed = "";
                    }
                    pathText = processed;
                }
                else {
                    pathText = "";
                }
                ResultController controllerLast = activity.getToolsAdapter();
                if (controllerLast != null) {
                    controllerLast.setTaskId(14631230, pathText);
                }
            }
        }
        // The group-mode log and the show log run on every path, even when no source path was
        // found.
        activity.logGroupModeProcess(true);
        ResultCShowActivity.logProcessShow(14631230);
        return Unit.INSTANCE;
    }
}
