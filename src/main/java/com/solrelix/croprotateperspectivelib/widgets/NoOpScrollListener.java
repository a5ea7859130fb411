/*
 * Stateless shared four-argument callback that unboxes each scroll position and returns Unit with
 * no other effect; each argument must be a Number or the cast throws. ScrollRulerView installs it
 * to mute scroll reactions during programmatic jumps.
 */
package com.solrelix.croprotateperspectivelib.widgets;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class NoOpScrollListener extends Lambda implements Function4 {
    public static final NoOpScrollListener INSTANCE = new NoOpScrollListener();

    public NoOpScrollListener() {
        super(4);
    }

    @Override
    public Object invoke(Object scrollX, Object scrollY, Object oldScrollX, Object oldScrollY) {
        ((Number) scrollX).intValue();
        ((Number) scrollY).intValue();
        ((Number) oldScrollX).intValue();
        ((Number) oldScrollY).intValue();
        return Unit.INSTANCE;
    }
}
