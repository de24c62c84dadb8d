// Stand-in for the band SDK and the band, which can't be had here.
package com.microsoft.band;

import android.content.Context;

import com.microsoft.band.sensors.BandHeartRateEvent;
import com.microsoft.band.sensors.BandHeartRateEventListener;
import com.microsoft.band.sensors.HeartRateQuality;

/**
 * The one band: a test or a run sets it up through the public fields and hands it readings
 * through sendHeartRate.
 */
public class BandClientManager {

    private static final BandClientManager INSTANCE = new BandClientManager();

    public boolean paired = true;
    /** When set, connecting fails with this error type. */
    public BandErrorType connectError;
    /** The user's answer when heart-rate consent is asked for. */
    public boolean acceptsConsent = true;
    public UserConsent heartRateConsent = UserConsent.NOT_SPECIFIED;
    public BandHeartRateEventListener heartRateListener;

    public static BandClientManager getInstance() {
        return INSTANCE;
    }

    public BandInfo[] getPairedBands() {
        return paired ? new BandInfo[] { new BandInfo() } : new BandInfo[0];
    }

    /**
     * Ignores both arguments, unlike the SDK, which makes a client for the given band.
     */
    public BandClient create(Context context, BandInfo info) {
        return new BandClient();
    }

    /** Hands one reading to the registered listener, as the band does while it is worn. */
    public void sendHeartRate(int heartRate, HeartRateQuality quality) {
        if (heartRateListener != null) {
            heartRateListener.onBandHeartRateChanged(new BandHeartRateEvent(heartRate, quality));
        }
    }
}
