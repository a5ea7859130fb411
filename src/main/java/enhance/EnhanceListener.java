package enhance;

import app.model.ColorizeModel;
import app.model.EnhancerModel;
import model.ProcessInfo;
import model.ResultInfo;

/**
 * What the example process page hears of a run that ImageRouter starts: log lines, progress steps
 * (start and end percent, milliseconds), an error, and the record once the result is in.
 */
public interface EnhanceListener {
    void onLog(String message);

    void onStep(int step, int total, long elapsedMs);

    void onError(int code, Throwable throwable);

    void onItemReady(EnhancerModel result);

    void onItemSaved(EnhancerModel result);

    void onResultInfoReady(ResultInfo info);

    void onProcessInfoReady(ProcessInfo info);

    void onResultItemReady(ColorizeModel item);

    void onProcessInfoSaved(ProcessInfo info);

    void onResultItemSaved(ColorizeModel item);

    void onResultInfoSaved(ResultInfo info);

    /** The callbacks a listener needn't act on. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void onResultInfoReady(ResultInfo info) {
        }

        public static void onProcessInfoReady(ProcessInfo info) {
        }

        public static void onResultItemReady(ColorizeModel item) {
        }

        public static void onProcessInfoSaved(ProcessInfo info) {
        }

        public static void onResultItemSaved(ColorizeModel item) {
        }

        public static void onResultInfoSaved(ResultInfo info) {
        }
    }
}
