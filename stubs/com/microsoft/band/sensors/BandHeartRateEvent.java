// Stand-in for the band SDK and the band, which can't be had here.
package com.microsoft.band.sensors;

public class BandHeartRateEvent {

    private final int _heartRate;
    private final HeartRateQuality _quality;

    public BandHeartRateEvent(int heartRate, HeartRateQuality quality) {
        _heartRate = heartRate;
        _quality = quality;
    }

    public int getHeartRate() {
        return _heartRate;
    }

    public HeartRateQuality getQuality() {
        return _quality;
    }
}
