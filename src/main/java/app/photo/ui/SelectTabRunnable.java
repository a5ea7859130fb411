/*
 * Selects a fixed tab of a TabLayout when run, first storing the selected flag as that tab's tag.
 */
package app.photo.ui;

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity;

import com.google.android.material.tabs.TabLayout;

public final class SelectTabRunnable implements Runnable {
    public final TabLayout tabLayout;
    public final int tabIndex;
    public final boolean selected;

    public SelectTabRunnable(TabLayout tabLayout, int tabIndex, boolean select) {
        this.tabLayout = tabLayout;
        this.tabIndex = tabIndex;
        this.selected = select;
    }

    public final void run() {
        int i = AvatarResultActivity.DEFAULT_FROM;
        TabLayout tabLayout = this.tabLayout;
        TabLayout.Tab tabAt = tabLayout.getTabAt(tabIndex);
        // getTabAt gives null for an index outside the tab range, and then nothing happens.
        if (tabAt != null) {
            // The tag is set before selectTab, so it is already in place when selection callbacks
            // fire.
            tabAt.setTag(selected);
            tabLayout.selectTab(tabAt, true);
        }
    }
}
