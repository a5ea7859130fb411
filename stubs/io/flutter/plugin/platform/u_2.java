// Stand-in for an obfuscated internal class of the Flutter engine (not served): its members do nothing.
package io.flutter.plugin.platform;

public class u_2 {
    public u_2(Object... args) {}
}
