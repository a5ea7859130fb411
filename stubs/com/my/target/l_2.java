// Stand-in for an obfuscated myTarget (VK Ads) class (not served): only its item callback type is
// used, by an app listener R8 merged with it.
package com.my.target;

public class l_2 {
    /** A callback handed one loaded item and its extra data. */
    public interface b_2 {
        void a(t_2 item, m_2 extra);
    }
}
