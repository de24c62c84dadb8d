// Stand-in for the band SDK and the band, which can't be had here.
package com.microsoft.band.sensors;

import android.app.Activity;

import com.microsoft.band.BandClientManager;
import com.microsoft.band.BandErrorType;
import com.microsoft.band.BandException;
import com.microsoft.band.UserConsent;

public class BandSensorManager {

    private final BandClientManager _band = BandClientManager.getInstance();

    public UserConsent getCurrentHeartRateConsent() {
        return _band.heartRateConsent;
    }

    /** The user answers at once, as the band's acceptsConsent says. */
    public void requestHeartRateConsent(Activity activity, HeartRateConsentListener listener) {
        _band.heartRateConsent = _band.acceptsConsent ? UserConsent.GRANTED : UserConsent.DECLINED;
        listener.userAccepted(_band.acceptsConsent);
    }

    public void registerHeartRateEventListener(BandHeartRateEventListener listener) throws BandException {
        if (_band.heartRateConsent != UserConsent.GRANTED) {
            throw new BandException("No heart rate consent", BandErrorType.PERMISSION_ERROR);
        }
        _band.heartRateListener = listener;
    }

    /**
     * Clears any registered listener, ignoring the argument, unlike the SDK, which removes only
     * the one given.
     */
    public void unregisterHeartRateEventListener(BandHeartRateEventListener listener) {
        _band.heartRateListener = null;
    }
}
