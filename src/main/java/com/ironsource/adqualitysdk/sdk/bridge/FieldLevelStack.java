/*
 * Keeps a stack of field lists, one per nesting level, and creates level 0 up front. pushLevel
 * opens an empty list above the current one, addField and removeField touch only the top list, and
 * popLevel drops the top list and returns to the one below. getLevels exposes the whole live
 * structure.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class FieldLevelStack {
    /**
     * The index in this list is the nesting level, and currentLevel always points at the last
     * entry.
     */
    private List<List<Field>> levels = new ArrayList();
    private int currentLevel;

    public FieldLevelStack() {
        currentLevel = 0;
        levels.add(currentLevel, new ArrayList());
    }

    public final List<List<Field>> getLevels() {
        return levels;
    }

    public final void addField(Field field) {
        levels.get(currentLevel).add(field);
    }

    public final void pushLevel() {
        int i = currentLevel + 1;
        currentLevel = i;
        levels.add(i, new ArrayList());
    }

    public final void removeField(Field field) {
        // List.remove drops only the first equal entry, and only from the current level.
        levels.get(currentLevel).remove(field);
    }

    /**
     * Must be paired with pushLevel so the base list from the constructor stays in place.
     */
    public final void popLevel() {
        levels.remove(currentLevel);
        currentLevel--;
    }
}
