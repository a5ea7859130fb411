/*
 * Room's EntityInsertAdapter prepares createQuery() for t_image_map and calls bind() for each item
 * to fill its parameters.
 */
package app.db.dao;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * Binds an ImageMapModel onto the seven placeholders of the insert statement returned by createQuery(), in
 * the same column order.
 */
public final class ImageMapInsertAdapter extends EntityInsertAdapter<Object> {
    @Override
    public final void bind(SQLiteStatement statement, Object item) {
        app.model.ImageMapModel imageMapModel = (app.model.ImageMapModel) item;
        // The id is a nullable Long bound as is: null becomes SQL NULL, and because there is no
        // nullif here, an id of 0 is stored as 0.
        Long id = imageMapModel.getId();
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, id);
        }
        // Path and name strings are checked for null because bindText needs a non-null value.
        if (imageMapModel.getRemoteImagePath() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, imageMapModel.getRemoteImagePath());
        }
        if (imageMapModel.getFileName() == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, imageMapModel.getFileName());
        }
        if (imageMapModel.getLocalPath() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, imageMapModel.getLocalPath());
        }
        if (imageMapModel.getSourcePath() == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, imageMapModel.getSourcePath());
        }
        // saveStatus and expireTime are bound with no null check.
        statement.bindLong(6, imageMapModel.getSaveStatus());
        statement.bindLong(7, imageMapModel.getExpireTime());
    }

    @Override
    public final String createQuery() {
        // OR REPLACE turns a conflict on a unique column into a replacement of the existing row.
        return "INSERT OR REPLACE INTO `t_image_map` (`id`,`remoteImagePath`,`fileName`,`localPath`,`sourcePath`,`saveStatus`,`expireTime`) VALUES (?,?,?,?,?,?,?)";
    }
}
