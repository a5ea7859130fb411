// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl.communicator;

public class MessagingServiceImpl {
    public static Object d(Object... args) { return null; }
}
