/*
 * Fills the style pager once it runs. It builds a new adapter over a wrap-padded copy of items,
 * registers the adapter with the activity and attaches it to viewPager. It then moves the
 * activity's lazily obtained pager to the page saved in the view model's page LiveData, without
 * animation. Finally it installs a PagerTransformer on that pager.
 */
package app.photo.ui;

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity;

import androidx.viewpager2.widget.ViewPager2;

import app.providers.AvatarStyleResultAdapter;
import avatarui.PagerTransformer;

import kotlin.Lazy;

import R.AvatarStyleVm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class AvatarStyleAdapterRunnable implements Runnable {
    public final ViewPager2 viewPager;
    public final AvatarStyleVm tabLayoutHolder;
    public final AvatarStyleResultActivity activity;
    public final List items;

    public AvatarStyleAdapterRunnable(ViewPager2 viewPager, AvatarStyleVm avatarStyleVm, AvatarStyleResultActivity activity, List list) {
        this.viewPager = viewPager;
        this.tabLayoutHolder = avatarStyleVm;
        this.activity = activity;
        this.items = list;
    }

    public final void run() {
        HashSet hashSet = AvatarStyleResultActivity.processedIds;
        AvatarStyleResultAdapter adapter = new AvatarStyleResultAdapter();
        AvatarStyleResultActivity avatarStyleResultActivity = activity;
        List list = this.items;
        // Padding is only applied with two or more items, so [A,B,C] becomes [C,A,B,C,A]; an empty
        // or one-item list is used as is.
        if (list != null && list.size() > 1) {
            // Surround the items with the last and first ones so paging can wrap around
            ArrayList wrapped = new ArrayList();
            wrapped.add(list.get(list.size() - 1));
            wrapped.addAll(list);
            wrapped.add(list.get(0));
            list = wrapped;
        }
        adapter.items.clear();
        if (list != null && !list.isEmpty()) {
            adapter.items.addAll(list);
        }
        adapter.notifyDataSetChanged();
        avatarStyleResultActivity.setSessionHolder(adapter);
        viewPager.setAdapter(adapter);
        Integer i = (Integer) tabLayoutHolder.getPageLiveData().getValue();
        Lazy str = avatarStyleResultActivity.pager;
        if (i != null) {
            int intValue = i.intValue();
            AvatarStyleResultAdapter currentAdapter = avatarStyleResultActivity.getSessionHolder();
            if (currentAdapter != null) {
                // Negative saved pages clamp to 0. With padded items, one is added to skip the
                // leading copy, so saved page 2 of [A,B,C] maps to index 3, which holds C.
                intValue = Math.max(0, intValue);
                if (currentAdapter.items.size() <= 1) {
                    intValue = 0;
                } else {
                    intValue++;
                }
                ViewPager2 viewPager = (ViewPager2) str.getValue();
                if (viewPager != null) {
                    viewPager.setCurrentItem(intValue, false);
                }
            }
        }
        // 1.0 - 0.8 in float is about 0.2, the value handed to the transformer.
        float i2 = 1.0f - 0.8f;
        ViewPager2 viewPager2 = (ViewPager2) str.getValue();
        if (viewPager2 != null) {
            viewPager2.setPageTransformer(new PagerTransformer(i2));
        }
    }
}
