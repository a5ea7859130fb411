// Stand-in for the Pangle SDK (not served).
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}
