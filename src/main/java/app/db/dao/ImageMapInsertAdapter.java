package app.db.dao;

/**
 * Binds an ImageMapModel onto the seven placeholders of the insert statement returned by b(), in
 * the same column order.
 */
public final class ImageMapInsertAdapter extends y5.g_2 {
    @Override
    public final void a(F5.d_2 statement, Object item) {
        app.model.ImageMapModel imageMapModel = (app.model.ImageMapModel) item;
        Long id = imageMapModel.getId();
        // A null id binds SQL NULL, which lets the table assign the row id; any other value
        // replaces the row with that id.
        if (id == null) {
            statement.g(1);
        } else {
            statement.e(1, id);
        }
        if (imageMapModel.getRemoteImagePath() == null) {
            statement.g(2);
        } else {
            statement.v(2, imageMapModel.getRemoteImagePath());
        }
        if (imageMapModel.getFileName() == null) {
            statement.g(3);
        } else {
            statement.v(3, imageMapModel.getFileName());
        }
        if (imageMapModel.getLocalPath() == null) {
            statement.g(4);
        } else {
            statement.v(4, imageMapModel.getLocalPath());
        }
        if (imageMapModel.getSourcePath() == null) {
            statement.g(5);
        } else {
            statement.v(5, imageMapModel.getSourcePath());
        }
        // saveStatus and expireTime are bound as integers with no null check, so they can never be
        // stored as NULL from here.
        statement.e(6, imageMapModel.getSaveStatus());
        statement.e(7, imageMapModel.getExpireTime());
    }

    @Override
    public final String b() {
        // INSERT OR REPLACE means a row whose id already exists is overwritten rather than
        // rejected.
        return "INSERT OR REPLACE INTO `t_image_map` (`id`,`remoteImagePath`,`fileName`,`localPath`,`sourcePath`,`saveStatus`,`expireTime`) VALUES (?,?,?,?,?,?,?)";
    }
}
