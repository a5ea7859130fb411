/*
 * Two-mode function chosen by the constructor's int: mode 0 reads every t_cm row into CartoonModel
 * objects, and any other mode passes an I2_2 argument to y3_2.a. CmDao.getAll uses mode 0. The
 * read resolves seventeen column positions by name once, then steps through the rows building one
 * model each, and closes the statement in finally.
 */
package app.db.dao;

import com.inmobi.media.I2_2;
import com.inmobi.media.y3_2;

import java.util.ArrayList;

import app.model.CartoonModel;
import app.db.util.ColumnIndexHelper;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class CmQueryTask implements Function1 {
    /**
     * Selects the branch taken in invoke; fixed at construction.
     */
    public final int type;

    public CmQueryTask(int i) {
        this.type = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                // Only this branch treats the argument as a SQLiteConnection; the other expects an
                // I2_2.
                SQLiteConnection db = (SQLiteConnection) obj;
                // SELECT * column order follows the table, so positions are taken from names
                // rather than assumed.
                SQLiteStatement statement = db.prepare("SELECT * FROM t_cm");
                try {
                    int columnIndex = ColumnIndexHelper.getColumnIndex(statement, "id");
                    int columnIndex2 = ColumnIndexHelper.getColumnIndex(statement, "beginTimestamp");
                    int columnIndex3 = ColumnIndexHelper.getColumnIndex(statement, "fileDirName");
                    int columnIndex4 = ColumnIndexHelper.getColumnIndex(statement, "uploadFilePath");
                    int columnIndex5 = ColumnIndexHelper.getColumnIndex(statement, "uploadS3Path");
                    int columnIndex6 = ColumnIndexHelper.getColumnIndex(statement, "processId");
                    int columnIndex7 = ColumnIndexHelper.getColumnIndex(statement, "result3DToonS3Path");
                    int columnIndex8 = ColumnIndexHelper.getColumnIndex(statement, "result3DToonFilePath");
                    int columnIndex9 = ColumnIndexHelper.getColumnIndex(statement, "resultCharmS3Path");
                    int columnIndex10 = ColumnIndexHelper.getColumnIndex(statement, "resultCharmFilePath");
                    int columnIndex11 = ColumnIndexHelper.getColumnIndex(statement, "resultSmileS3Path");
                    int columnIndex12 = ColumnIndexHelper.getColumnIndex(statement, "resultSmileFilePath");
                    int columnIndex13 = ColumnIndexHelper.getColumnIndex(statement, "processCode");
                    int columnIndex14 = ColumnIndexHelper.getColumnIndex(statement, "bl_1");
                    int columnIndex15 = ColumnIndexHelper.getColumnIndex(statement, "bl_2");
                    int columnIndex16 = ColumnIndexHelper.getColumnIndex(statement, "bs_1");
                    int columnIndex17 = ColumnIndexHelper.getColumnIndex(statement, "bs_2");
                    // A new list on every call; an empty table yields an empty list.
                    ArrayList arrayList = new ArrayList();
                    // step returns true while rows remain, so each pass builds exactly one model
                    // from the current row.
                    while (statement.step()) {
                        // Arguments follow CartoonModel's constructor order: id and beginTimestamp
                        // as longs, ten nullable strings with SQL NULL mapped to null, processCode
                        // narrowed to int, bl_1 and bl_2 as longs without null checks, then bs_1
                        // and bs_2 as nullable strings.
                        arrayList.add(new CartoonModel(statement.getLong(columnIndex), statement.getLong(columnIndex2), statement.isNull(columnIndex3) ? null : statement.getText(columnIndex3), statement.isNull(columnIndex4) ? null : statement.getText(columnIndex4), statement.isNull(columnIndex5) ? null : statement.getText(columnIndex5), statement.isNull(columnIndex6) ? null : statement.getText(columnIndex6), statement.isNull(columnIndex7) ? null : statement.getText(columnIndex7), statement.isNull(columnIndex8) ? null : statement.getText(columnIndex8), statement.isNull(columnIndex9) ? null : statement.getText(columnIndex9), statement.isNull(columnIndex10) ? null : statement.getText(columnIndex10), statement.isNull(columnIndex11) ? null : statement.getText(columnIndex11), statement.isNull(columnIndex12) ? null : statement.getText(columnIndex12), (int) statement.getLong(columnIndex13), statement.getLong(columnIndex14), statement.getLong(columnIndex15), statement.isNull(columnIndex16) ? null : statement.getText(columnIndex16), statement.isNull(columnIndex17) ? null : statement.getText(columnIndex17)));
                    }
                    return arrayList;
                } finally {
                    // Runs on both normal return and exception, releasing the statement.
                    statement.close();
                }
            default:
                // The cast throws ClassCastException unless the argument is an I2_2; y3_2.a's
                // result is returned as is.
                return y3_2.a((I2_2) obj);
        }
    }
}
