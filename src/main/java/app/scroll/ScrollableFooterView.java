/*
 * Footer that wraps any content view through RefreshWrapper; no (Context, AttributeSet)
 * constructor, hence the lint suppression.
 */
package app.scroll;

import android.annotation.SuppressLint;
import android.view.View;

import refreshapi.FooterComponent;
import refreshheader.RefreshWrapper;

@SuppressLint("ViewConstructor")
public final class ScrollableFooterView extends RefreshWrapper implements FooterComponent {

    public ScrollableFooterView(View contentView) {
        super(contentView);
    }
}
