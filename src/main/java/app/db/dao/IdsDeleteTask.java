/*
 * Write callback that runs a prepared DELETE whose placeholders are filled from a list of ids,
 * binding each one in list order, stepping once and closing the statement.
 */
package app.db.dao;

import java.util.ArrayList;
import java.util.Iterator;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class IdsDeleteTask implements Function1 {
    public final String sql;
    public final ArrayList ids;

    public IdsDeleteTask(String str, ArrayList arrayList) {
        this.sql = str;
        this.ids = arrayList;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ArrayList arrayList = this.ids;
        SQLiteConnection db = (SQLiteConnection) obj;
        SQLiteStatement statement = db.prepare(this.sql);
        try {
            // Bind each id to its placeholder; statement indices start at 1
            Iterator it = arrayList.iterator();
            int i = 1;
            while (it.hasNext()) {
                // Elements must be Long, or this cast fails. A null element binds NULL, which an
                // IN test never matches, so for [5, null, 9] only rows with id 5 or 9 are deleted.
                Long l = (Long) it.next();
                if (l == null) {
                    statement.bindNull(i);
                } else {
                    statement.bindLong(i, l.longValue());
                }
                i++;
            }
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
