// Stand-in for an obfuscated Flutter engine class (not served): a view that keeps its
// first-frame listeners in n.
package io.flutter.view;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public final List<b_2> n = new ArrayList<>();

    public interface b_2 {
        void a();
    }
}
