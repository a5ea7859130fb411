/*
 * Single-method callback that delivers one boolean result, named ok.
 */
package app.rewardad;

public interface InitCallback {
    void onResult(boolean ok);
}
