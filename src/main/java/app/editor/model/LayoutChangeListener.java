/*
 * Asks the filters config provider to refresh the holder whenever the observed view's width
 * changes; changes to height or position alone are ignored.
 */
package app.editor.model;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final FiltersConfigProvider provider;
    public final FiltersConfigProvider.ConfigHolder holder;

    public LayoutChangeListener(FiltersConfigProvider provider, FiltersConfigProvider.ConfigHolder holder) {
        this.provider = provider;
        this.holder = holder;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // refresh only when the width changed
        if (right - left != oldRight - oldLeft) {
            FiltersConfigProvider provider = this.provider;
            FiltersConfigProvider.ConfigHolder holder = this.holder;
            // The refresh is posted so it runs after the current layout pass instead of inside
            // onLayoutChange. For example, a width change from 300 to 320 triggers it, but a
            // height change alone does not.
            view.post(() -> provider.refresh(holder));
        }
    }
}
