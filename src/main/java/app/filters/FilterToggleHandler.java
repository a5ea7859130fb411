/*
 * Reacts to a boolean flag: when it is true, FilterConfigData is reloaded, and when it is false
 * nothing happens. Unit is returned either way.
 */
package app.filters;

import ai.photo.enhancer.photoclear.filters.FiltersListActivity;

import app.avatar.repo.FilterConfigData;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class FilterToggleHandler implements Function1 {

    public FilterToggleHandler() {}

    @Override
    public final Object invoke(Object obj) {
        // Unboxing throws NullPointerException on null and ClassCastException if the argument is
        // not a Boolean.
        boolean enabled = (Boolean) obj;
        int i3 = FiltersListActivity.DEFAULT_POSITION;
        if (enabled) {
            kotlinx.coroutines.CoroutineScope scope = FilterConfigData.scope;
            FilterConfigData.reload();
        }

        return Unit.INSTANCE;
    }
}
