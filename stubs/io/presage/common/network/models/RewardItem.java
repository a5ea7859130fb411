// Stand-in for the Ogury Presage SDK (not served): loads no ads; reached only through the ad-quality bridge.
package io.presage.common.network.models;

public class RewardItem {
}
