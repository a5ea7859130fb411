// Stand-in for an obfuscated Flutter engine class (not served): an input event.
package io.flutter.view;

public class d_2 {
}
