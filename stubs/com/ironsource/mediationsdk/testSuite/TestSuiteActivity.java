// Stand-in for the ironSource mediation SDK's test suite screen (not served): the obfuscated
// static members its callers reach do nothing; insets pass through unchanged.
package com.ironsource.mediationsdk.testSuite;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

public class TestSuiteActivity extends Activity {
    public static void h() {}

    public static void i(TestSuiteActivity activity) {}

    public static WindowInsets j(View view, WindowInsets insets) { return insets; }
}
