package process;

import ai.photo.enhancer.photoclear.example.ExampleProcessActivity;
import app.model.ColorizeModel;
import app.model.EnhancerModel;
import enhance.EnhanceListener;
import model.ProcessInfo;
import model.ResultInfo;

/** The example process page's listener for a run (colorize, the picker style, and the others through their subclasses): steps move its progress, an error shows the exit dialog, the finished record (or colorize record) is handed to the page. */
public class ActionCallback implements EnhanceListener {
    private final ExampleProcessActivity activity;

    public ActionCallback(ExampleProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLog(String message) {
    }

    @Override
    public void onStep(int step, int total, long elapsedMs) {
        activity.dispatchProgress(step, total, elapsedMs);
    }

    @Override
    public void onError(int code, Throwable throwable) {
        activity.handleProcessError();
    }

    @Override
    public void onItemReady(EnhancerModel result) {
        activity.handleImageResult(result);
    }

    @Override
    public void onItemSaved(EnhancerModel result) {
    }

    @Override
    public void onResultInfoReady(ResultInfo info) {
    }

    @Override
    public void onProcessInfoReady(ProcessInfo info) {
    }

    @Override
    public void onResultItemReady(ColorizeModel item) {
        activity.handleResultItem(item);
    }

    @Override
    public void onProcessInfoSaved(ProcessInfo info) {
    }

    @Override
    public void onResultItemSaved(ColorizeModel item) {
    }

    @Override
    public void onResultInfoSaved(ResultInfo info) {
    }
}
