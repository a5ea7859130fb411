/*
 * Runs one of three actions picked by kind. Kind 0 hides the degrade group of a
 * ResultShowBaseActivity, kind 1 calls notifyDataSetChanged on an l3_2 target, and any other kind
 * passes the target to z1_2.D.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity;

import androidx.constraintlayout.widget.Group;

import com.applovin.impl.l3_2;
import com.applovin.impl.z1_2;

public final class GroupHideRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public GroupHideRunnable(Object p1, int p2) {
        this.kind = p2;
        this.target = p1;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Group degradeGroup = ((ResultShowBaseActivity) target).degradeGroup;
                if (degradeGroup != null) {
                    // 8 is View.GONE, so the group also stops taking layout space; a null group is
                    // skipped.
                    degradeGroup.setVisibility(8);
                }
                return;
            }
            case 1: {
                ((l3_2) target).notifyDataSetChanged();
                return;
            }
            default: {
                z1_2.D(((z1_2) target));
            }
        }
    }
}
