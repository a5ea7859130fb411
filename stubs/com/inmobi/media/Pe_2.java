// Stand-in for an obfuscated internal class of the InMobi SDK (not served): an HTTP response; none is ever made.
package com.inmobi.media;

public class Pe_2 {
    public int c() { return 0; }

    public Object e() { return null; }
}
