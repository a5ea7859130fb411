/*
 * Selects a tab of the given TabLayout by index when run, passing the incremental flag on to
 * FiltersListActivity.selectTab.
 */
package app.filters;

import ai.photo.enhancer.photoclear.filters.FiltersListActivity;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectRunnable implements Runnable {
    public final int afterWait;
    public final boolean incremental;
    public final TabLayout markSystemBarScrimDirty;
    public final FiltersListActivity someField;

    public TabSelectRunnable(TabLayout markSystemBarScrimDirty, int afterWait, FiltersListActivity someField, boolean incremental) {
        this.afterWait = afterWait;

        this.markSystemBarScrimDirty = markSystemBarScrimDirty;
        this.someField = someField;
        this.incremental = incremental;
    }

    @Override
    public final void run() {
        TabLayout obj = this.markSystemBarScrimDirty;
        int i = this.afterWait;
        FiltersListActivity obj2 = this.someField;
        boolean incremental = this.incremental;
        int i2 = FiltersListActivity.DEFAULT_POSITION;
        TabLayout.Tab tab = obj.getTabAt(i);
        // getTabAt returns null for an index outside the tab count, and in that case nothing is
        // selected.
        if (tab != null) {
            // getClass throws NullPointerException if someField is null, so a missing activity
            // fails here even though selectTab is static.
            obj2.getClass();
            FiltersListActivity.selectTab(tab, obj, i, incremental);
        }
    }

}
