/*
 * Function object whose behaviour depends on the int it is built with: type 0 clears t_clm, and
 * any other type forwards an Integer argument to f6_2.a.
 */
package app.db.dao;

import com.inmobi.media.f6_2;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class ClmDeleteTask implements Function1 {
    public final int type;

    public ClmDeleteTask(int i) {
        this.type = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                // This branch only works when obj is a SQLiteConnection.
                SQLiteStatement statement = ((SQLiteConnection) obj).prepare("DELETE FROM t_clm");
                try {
                    statement.step();
                    return null;
                } finally {
                    statement.close();
                }
            default:
                // The argument must be an Integer here; its unboxed value is passed on and
                // f6_2.a's result is returned unchanged.
                return f6_2.a(((Integer) obj).intValue());
        }
    }
}
