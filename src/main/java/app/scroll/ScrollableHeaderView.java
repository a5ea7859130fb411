/*
 * Header that wraps any content view through RefreshWrapper; no (Context, AttributeSet)
 * constructor, hence the lint suppression.
 */
package app.scroll;

import android.annotation.SuppressLint;
import android.view.View;

import refreshapi.HeaderComponent;
import refreshheader.RefreshWrapper;

@SuppressLint("ViewConstructor")
public final class ScrollableHeaderView extends RefreshWrapper implements HeaderComponent {

    public ScrollableHeaderView(View contentView) {
        super(contentView);
    }
}
