// Stand-in for the maio SDK (not served): loads no ads; reached only through the ad-quality bridge.
package jp.maio.sdk.android;

public class HtmlBasedAdActivity extends android.app.Activity {
}
