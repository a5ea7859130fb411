// Stand-in for an obfuscated Flutter engine class (not served): an activity delegate holding its
// Flutter view (c) and launch view (d).
package io.flutter.app;

import android.view.View;
import io.flutter.view.e_2;

public class a_2 {
    public e_2 c;
    public View d;
}
