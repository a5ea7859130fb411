// Stand-in for myTarget's (VK Ads, not served) load error: the code and message of a failed ad load.
package com.my.target.common.models;

public interface IAdLoadingError {
    int getCode();

    String getMessage();
}
