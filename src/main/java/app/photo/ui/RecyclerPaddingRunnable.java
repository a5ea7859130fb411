/*
 * Pads the ViewPager2's inner RecyclerView on both sides so the current page is centred and parts
 * of its neighbours show.
 */
package app.photo.ui;

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.HashSet;

public final class RecyclerPaddingRunnable implements Runnable {
    public final ViewPager2 viewPager;
    public final int sidePadding;

    public RecyclerPaddingRunnable(ViewPager2 viewPager, int i) {
        this.viewPager = viewPager;
        this.sidePadding = i;
    }

    public final void run() {
        HashSet hashSet = AvatarStyleResultActivity.processedIds;
        ViewPager2 viewPager = this.viewPager;
        View childAt = viewPager.getChildAt(0);
        int i = 2;
        // ViewPager2's first child is normally its RecyclerView; anything else leaves the layout
        // untouched.
        RecyclerView recyclerView = childAt instanceof RecyclerView ? (RecyclerView) childAt : null;
        if (recyclerView != null) {
            // The padding is half the space left beside a page whose width is 0.66 of the pager
            // height, but at least twice sidePadding. For example, width 1080 and height 1200 give
            // 288, then 144, which beats 80 for sidePadding 40.
            float sideSpace = viewPager.getWidth() - viewPager.getHeight() * 0.66f;
            int i2 = (int) sideSpace;
            int res2 = sidePadding * 2;
            int max = Math.max(i2 / i, res2);
            recyclerView.setPadding(max, 0, max, 0);
            // Without this, pages would be clipped at the padding edge and the neighbouring pages
            // would not show.
            recyclerView.setClipToPadding(false);
        }
    }
}
