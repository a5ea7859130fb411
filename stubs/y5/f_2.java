// Stand-in for an obfuscated outside name (not served): Room's entity delete/update adapter base under its
// shrunk name (next to g_2, the insert adapter). The app's subclasses (app.db.dao.*EntityAdapter) declare no
// members and are only constructed, so this base holds none.
package y5;

public abstract class f_2<T> {
}
