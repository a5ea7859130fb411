package app.db.dao;

import kotlin.jvm.functions.Function1;

import sqlite.SqlStatement;
import data.sqlite.SupportDatabase;

/**
 * Deletes all rows of t_bm in a single step and returns null.
 */
public final class DeleteAllBm implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        SupportDatabase db = (SupportDatabase) obj;
        SqlStatement stmt = db.prepare("DELETE FROM t_bm");
        try {
            stmt.step();
            return null;
        } finally {
            // Closed in finally so the statement is released even if the step throws.
            stmt.close();
        }
    }
}
