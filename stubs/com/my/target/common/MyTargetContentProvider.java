// Stand-in for myTarget's (VK Ads) content provider (not served): the SDK is never initialised, so
// the deferred start the app posts to it does nothing.
package com.my.target.common;

public class MyTargetContentProvider {
    public void a() {}
}
