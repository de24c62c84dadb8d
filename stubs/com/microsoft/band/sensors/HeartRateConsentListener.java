// Stand-in for the band SDK and the band, which can't be had here.
package com.microsoft.band.sensors;

public interface HeartRateConsentListener {
    void userAccepted(boolean consentGiven);
}
