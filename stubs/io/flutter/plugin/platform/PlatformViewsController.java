// Stand-in for the Flutter engine (not served): no platform views.
package io.flutter.plugin.platform;

public class PlatformViewsController {
}
