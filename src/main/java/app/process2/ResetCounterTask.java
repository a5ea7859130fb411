/*
 * Runnable that sets the shared AppState popup impression score back to zero.
 */
package app.process2;

import state.AppState;

public final class ResetCounterTask implements Runnable {

    @Override
    public final void run() {
        AppState.preProcessPopupImpressionScore = 0;
    }
}
