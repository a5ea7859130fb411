/*
 * Reads the whole of t_am into a list of AiPortraitModel when run with variant 0. Column positions
 * are resolved by name once, then each step() builds one model, reading text columns as null on
 * SQL NULL and integer columns directly. The statement is closed in finally, and any Throwable
 * leaves unchanged through rethrow, so checked exceptions pass through invoke.
 */
package app.db.dao;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import com.inmobi.media.Yg;
import com.inmobi.media.Zg;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

// Variant 0 reads every row of t_am; any other variant hands the argument to Yg
public final class SelectAmFunction implements Function1 {
    /**
     * Chooses the branch in invoke(); fixed at construction.
     */
    public final int variant;

    public SelectAmFunction(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.variant) {
                case 0:
                    {
                        // There is no ORDER BY, so rows come back in whatever order SQLite
                        // produces.
                        SQLiteStatement statement = ((SQLiteConnection) obj).prepare("SELECT * FROM t_am");
                        ArrayList list;
                        try {
                            // Indices are looked up by name rather than assumed from position;
                            // getColumnIndexOrThrow throws if any of these thirteen columns is
                            // absent, before any row is read.
                            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                            int beginTimestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "beginTimestamp");
                            int fileDirNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fileDirName");
                            int uploadFilePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uploadFilePath");
                            int uploadS3PathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uploadS3Path");
                            int processIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "processId");
                            int resultFilePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "resultFilePath");
                            int resultEditedFilePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "resultEditedFilePath");
                            int processCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "processCode");
                            int backupLong1Index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bl_1");
                            int backupLong2Index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bl_2");
                            int backupString1Index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bs_1");
                            int backupString2Index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bs_2");
                            // An empty table yields an empty list, not null.
                            list = new ArrayList<>();
                            while (statement.step()) {
                                // Integer columns are read without an isNull check, so a NULL
                                // there comes back as 0 under SQLite's type conversion.
                                long id = statement.getLong(idIndex);
                                long beginTimestamp = statement.getLong(beginTimestampIndex);
                                String fileDirName = statement.isNull(fileDirNameIndex) ? null : statement.getText(fileDirNameIndex);
                                String uploadFilePath = statement.isNull(uploadFilePathIndex) ? null : statement.getText(uploadFilePathIndex);
                                String uploadS3Path = statement.isNull(uploadS3PathIndex) ? null : statement.getText(uploadS3PathIndex);
                                String processId = statement.isNull(processIdIndex) ? null : statement.getText(processIdIndex);
                                String resultFilePath = statement.isNull(resultFilePathIndex) ? null : statement.getText(resultFilePathIndex);
                                String resultEditedFilePath;
                                if (statement.isNull(resultEditedFilePathIndex)) {
                                    resultEditedFilePath = null;
                                } else {
                                    resultEditedFilePath = statement.getText(resultEditedFilePathIndex);
                                }
                                // The (int) cast keeps the low 32 bits, so a stored 4294967301
                                // would read as 5.
                                int processCode = (int) statement.getLong(processCodeIndex);
                                long backupLong1 = statement.getLong(backupLong1Index);
                                long backupLong2 = statement.getLong(backupLong2Index);
                                String backupString1 = statement.isNull(backupString1Index) ? null : statement.getText(backupString1Index);
                                String backupString2 = statement.isNull(backupString2Index) ? null : statement.getText(backupString2Index);
                                // Arguments follow the column order of AmInsertAdapter's insert,
                                // with bl_1, bl_2, bs_1 and bs_2 becoming the backup fields.
                                list.add(new app.model.AiPortraitModel(id, beginTimestamp, fileDirName, uploadFilePath, uploadS3Path, processId, resultFilePath, resultEditedFilePath, processCode, backupLong1, backupLong2, backupString1, backupString2));
                            }
                        } finally {
                            // Runs even when a lookup or read throws, so the statement is always
                            // released.
                            statement.close();
                        }
                        return list;
                    }
                // In this branch the argument is cast to Zg, not to a connection, and the result
                // of Yg.a is returned as is.
                default:
                    return Yg.a((Zg) obj);
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the throw statement only marks the branch as ending for the
            // compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
