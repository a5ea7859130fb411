// Stand-in for the Ogury Presage SDK (not served): loads no ads; reached only through the ad-quality bridge.
package io.presage;

public class Presage {

    public static Presage getInstance() { return new Presage(); }
}
