// Stand-in for an obfuscated Flutter engine class (not served): platform-view registry, empty.
package io.flutter.plugin.platform;

public class u_2 {
}
