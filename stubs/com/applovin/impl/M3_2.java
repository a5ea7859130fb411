// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
// It is posted to views as a task, so it is a Runnable whose run does nothing.
package com.applovin.impl;

public class M3_2 implements Runnable {
    @Override
    public void run() {
    }
}
