// Stand-in for an obfuscated internal class of the Flutter engine (not served): its members do nothing.
package io.flutter.plugin.platform;

public class m_2 {
    public m_2(Object... args) {}
}
