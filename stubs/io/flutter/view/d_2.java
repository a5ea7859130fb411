// Stand-in for an obfuscated internal class of the Flutter engine (not served): its members do nothing.
package io.flutter.view;

public class d_2 {
}
