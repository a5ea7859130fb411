/*
 * Holds the modifier masks and superclass-search settings that filters share. reset sets them all
 * to zero or false, and subclasses extend it to clear their own state.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public abstract class FilterBase extends EntryBase {

    /**
     * Bits that every matching field must carry, compared with Field.getModifiers.
     */
    protected int requiredModifiers;
    /**
     * A field carrying any of these bits is rejected.
     */
    protected int excludedModifiers;
    /**
     * When set, FieldScanner also takes fields from superclasses, up to depth of them; a negative
     * depth takes all of them.
     */
    protected boolean searchSuper;
    protected int depth;

    public void reset() {
        requiredModifiers = 0;
        excludedModifiers = 0;
        searchSuper = false;
        depth = 0;
    }

    public final int getExcludedModifiers() {
        return excludedModifiers;
    }

    public final int getDepth() {
        return depth;
    }

    public final int getRequiredModifiers() {
        return requiredModifiers;
    }

    public final boolean isSearchSuper() {
        return searchSuper;
    }

    public static abstract class BuilderBase extends EntryBase {
    }
}
