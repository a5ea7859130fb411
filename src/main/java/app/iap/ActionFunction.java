/*
 * Implements a one-argument function whose behaviour is fixed by the mode given at construction:
 * mode 0 turns a ProductInfo.Detail's value into a string, and any other mode deletes every row of
 * table t_rm on the given connection and returns null.
 */
package app.iap;

import app.sqlite.SqliteConnection;
import app.sqlite.SqliteStatement;

import kotlin.jvm.functions.Function1;

import playbilling.ProductInfo;

public final class ActionFunction implements Function1 {
    public final int mode;

    public ActionFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object receiver) {
        switch (this.mode) {
            case 0:
                return String.valueOf(((ProductInfo.Detail) receiver).value);
            default:
                SqliteConnection db = (SqliteConnection) receiver;
                final SqliteStatement statement = db.prepare("DELETE FROM t_rm");
                try {
                    statement.step();
                } finally {
                    statement.close();
                }
                return null;
        }
    }
}
