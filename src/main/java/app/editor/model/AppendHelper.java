/*
 * Appends a boolean and a suffix, then returns the builder's whole contents, not only the appended
 * part.
 */
package app.editor.model;

public final class AppendHelper {
    public static String appendAndBuild(StringBuilder builder, boolean value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
