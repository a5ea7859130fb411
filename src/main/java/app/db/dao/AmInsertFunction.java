package app.db.dao;

import kotlin.jvm.functions.Function1;

/**
 * Runs the t_am insert adapter of the given DAO for one VideoProcess.
 */
public final class AmInsertFunction implements Function1 {
    public final VideoProcessDaoImpl dao;
    public final model.VideoProcess videoProcess;

    public AmInsertFunction(VideoProcessDaoImpl videoProcessDaoImpl, model.VideoProcess videoProcess) {
        this.dao = videoProcessDaoImpl;
        this.videoProcess = videoProcess;
    }

    @Override
    public final Object invoke(Object obj) {
        F5.b_2 connection = (F5.b_2) obj;
        // The adapter is the one owned by the DAO that was passed in at construction.
        return this.dao.insertAdapter.d(connection, this.videoProcess);
    }
}
