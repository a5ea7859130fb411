/*
 * Decides whether a field accessor passes a filter. An optional TypeMatcher first tests either the
 * field's declared type or its current value. If that test passes, an optional Action runs with
 * the accessor placed before the given parameters, and its boolean result is the answer. Builder
 * fills one RequestFilter instance, and each where-call replaces the matcher set before it.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.ArrayList;
import java.util.List;

public final class RequestFilter {

    private TypeMatcher matcher;
    private Action handler;
    
    /**
     * Returns true when neither a matcher nor a handler is set, and returns false as soon as the
     * matcher rejects, without running the handler.
     */
    public final boolean accepts(final FieldAccessor accessor, final ScriptContext to, final CallContext context, final List<Object> contract) {
    	final TypeMatcher matcher = this.matcher;
		
    	if (matcher != null && !matcher.matches(accessor)) {
			return false;
		}
    	
		if (handler != null) {
			// The list is copied so that inserting at index 0 leaves the caller's list unchanged;
			// a contract of [a, b] becomes [accessor, a, b].
			final List<Object> passParams = new ArrayList<>(contract);
			
			passParams.add(0, accessor);
			
			return handler.execute(to, context, passParams).asBoolean();
		}
		return true;
    }

    /**
     * Matches only when the declared field type equals the class, so a field declared with a
     * subclass does not match.
     */
    public static final class ExactTypeMatcher extends TypeMatcher {

        public ExactTypeMatcher(final Class clazz) {
            super(clazz);
        }

        @Override
        public final boolean matches(final FieldAccessor accessor) {
            return getClazz().equals(accessor.getField().getType());
        }
    }

    /**
     * Tests the field's current value instead of its declared type; a null value never matches,
     * because isInstance(null) is false.
     */
    public static final class InstanceMatcher extends TypeMatcher {

        public InstanceMatcher(final Class clazz) {
            super(clazz);
        }

        @Override
        public final boolean matches(final FieldAccessor accessor) {
            return getClazz().isInstance(accessor.get());
        }
    }

    /**
     * Matches a declared type equal to the class or a subtype of it; for example, the class List
     * matches a field declared as ArrayList.
     */
    public static final class SubtypeMatcher extends TypeMatcher {

        public SubtypeMatcher(final Class clazz) {
            super(clazz);
        }

        @Override
        public final boolean matches(final FieldAccessor accessor) {
            return getClazz().isAssignableFrom(accessor.getField().getType());
        }
    }

    public abstract static class TypeMatcher {

        private Class clazz;

        public TypeMatcher(final Class clazz) {
            this.clazz = clazz;
        }

        public final Class getClazz() {
            return clazz;
        }

        public abstract boolean matches(FieldAccessor fieldA);
    }

    /**
     * build returns the same instance every time, so builder calls made after build change the
     * filter that was already returned.
     */
    public static final class Builder {

        private RequestFilter filter;

        public Builder() {
            this.filter = new RequestFilter();
        }

        public final Builder whereExactType(final Class clazz) {
            (filter).matcher = new ExactTypeMatcher(clazz);
            return this;
        }

        public final Builder whereInstanceOf(final Class clazz) {
            filter.matcher = new InstanceMatcher(clazz);
            return this;
        }

        public final Builder whereSubtypeOf(final Class clazz) {
            filter.matcher = new SubtypeMatcher(clazz);
            return this;
        }

        public final Builder withHandler(final Action action) {
            filter.handler = action;
            return this;
        }

        public final RequestFilter build() {
            return filter;
        }
    }
}
