/*
 * Starts a media load for the tool keyed 14431230 on a ResultCShowActivity when it has a non-blank
 * first result path, then logs the attempt. The item is marked processing before the load. The
 * load uses the path as a file-path source with an empty text request.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity;

import app.pairs.StringPair;
import app.photo.crop.ResultController;
import app.photo.crop.TaskStatus;
import app.text.StringIndexUtils;

import app.enhance.request.EnhanceRequest;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import media.loader.MediaLoader;

import state.EnhanceState;

public final class ResultAdShower implements Function0 {
    public final ResultCShowActivity activity;
    public final boolean showAd;

    public ResultAdShower(ResultCShowActivity p1, boolean p2) {
        this.activity = p1;
        this.showAd = p2;
    }

    @Override
    public final Object invoke() {
        int initialZero = ResultCShowActivity.initialZero;
        ResultCShowActivity activity = this.activity;
        StringPair pair = activity.getResultPath();
        String pathValue;
        if (pair != null) {
            pathValue = pair.getFirst();
        }
        else {
            pathValue = null;
        }
        // A missing pair, a null path and a blank path all end as null; then no load starts, but
        // logging still runs.
        if (pathValue == null || (((StringIndexUtils.isBlank(pathValue)) ? 1 : 0)) != 0) {
            pathValue = null;
        }
        if (pathValue != null) {
            // Progress is shown only when showAd is true, while the processing status is set
            // regardless.
            if (showAd) {
                activity.showProcessProgress(14431230);
            }
            ResultController controller = activity.getToolsAdapter();
            if (controller != null) {
                controller.updateStatus(14431230, TaskStatus.ProcessingStatus.INSTANCE);
            }
            ((MediaLoader) activity.getMediaLoader()).startLoad(activity, new EnhanceState.SourceMedia.FilePath(pathValue), false, new EnhanceRequest.Text(""), null);
        }
        activity.logAirestoreProcess(true);
        ResultCShowActivity.logProcessShow(14431230);
        return Unit.INSTANCE;
    }
}
