/*
 * Opens the filter rule screen from the filter list activity, passing the cover id of the captured
 * filter item and the captured options, then returns Unit.
 */
package app.filters;

import ai.photo.enhancer.photoclear.filters.FiltersListActivity;
import ai.photo.enhancer.photoclear.filters.a_select.FiltersRuleActivity;

import app.model2.FilterStencilData;

import app.stencil.FilterOptions;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class OpenRuleAction implements Function0 {
    public final FiltersListActivity markSystemBarScrimDirty;
    /**
     * The cover id is read from this item only when invoke runs, not at construction.
     */
    public final FilterStencilData someField;
    public final FilterOptions template;

    public OpenRuleAction(FiltersListActivity viewModel, FilterStencilData parentViewModelFrame2, FilterOptions template) {

        this.markSystemBarScrimDirty = viewModel;
        this.someField = parentViewModelFrame2;
        this.template = template;
    }

    @Override
    public final Object invoke() {
        FiltersListActivity context = markSystemBarScrimDirty;
        FilterStencilData parentViewModelFrame2 = someField;
        FilterOptions filterOptions = template;

        int i = FiltersListActivity.DEFAULT_POSITION;
        int i2 = FiltersRuleActivity.NONE;
        // getCoverId is called on the stored item without a null check, so a null item throws
        // NullPointerException here.
        FiltersRuleActivity.Navigator.open(context, parentViewModelFrame2.getCoverId(), filterOptions);
        return Unit.INSTANCE;
    }
}
