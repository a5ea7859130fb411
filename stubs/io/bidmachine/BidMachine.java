// Stand-in for the BidMachine SDK (not served): loads no ads; reached only through the ad-quality bridge.
package io.bidmachine;

public class BidMachine {
}
