/*
 * MSBand calls onHeartRateChanged for every reading, then one other method chosen by its quality.
 */
package com.zenlevo.msbandlib;

public interface HeartRateListener {
    void onHeartRateAcquiring();

    void onHeartRateLocked(int heartRate);

    void onHeartRateUnknown();

    void onHeartRateChanged();
}
