/*
 * Wraps one band connection: Connect keeps the client of the first paired band,
 * AddHeartRateListener registers on that client a listener that sorts readings by quality, and
 * Disconnect undoes both. AddHeartRateListener needs a successful Connect first, since it uses
 * _client. The listener sits in a field so that Disconnect unregisters that same object. Consent
 * may be answered after AddHeartRateListener returns, so later failures go to the ErrorListener
 * rather than being thrown.
 */
package com.zenlevo.msbandlib;

import android.app.Activity;

import com.microsoft.band.BandClient;
import com.microsoft.band.BandClientManager;
import com.microsoft.band.BandErrorType;
import com.microsoft.band.BandException;
import com.microsoft.band.BandInfo;
import com.microsoft.band.ConnectionState;
import com.microsoft.band.UserConsent;
import com.microsoft.band.sensors.BandHeartRateEvent;
import com.microsoft.band.sensors.BandHeartRateEventListener;
import com.microsoft.band.sensors.BandSensorManager;
import com.microsoft.band.sensors.HeartRateConsentListener;
import com.microsoft.band.sensors.HeartRateQuality;

/**
 * Connects to the first paired band and hands its heart-rate readings to a HeartRateListener.
 */
public class MSBand {

    private Activity _activity;
    private BandClient _client;
    private BandHeartRateEventListener _heartRateEventListener;

    /**
     * Only keeps the activity, through which consent is asked; it may not be set up yet.
     */
    public MSBand(Activity activity) {
        _activity = activity;
    }

    /**
     * Returns false when no band is paired or the connection doesn't come up.
     */
    public boolean Connect() throws BandException, InterruptedException {
        BandInfo[] bands = BandClientManager.getInstance().getPairedBands();
        if (bands.length == 0) {
            return false;
        }
        BandClient client = BandClientManager.getInstance().create(_activity, bands[0]);
        // A failed attempt can also end in a BandException from await(), which Connect passes on
        // to its caller.
        if (client.connect().await() != ConnectionState.CONNECTED) {
            return false;
        }
        // Kept only after the connection is up, so a failed Connect leaves _client as it was.
        _client = client;
        return true;
    }

    /**
     * Asks for heart-rate consent when it isn't given yet. A declined consent, or a failure to
     * register after the answer, reaches errorListener as a PERMISSION_ERROR.
     */
    public void AddHeartRateListener(final ErrorListener errorListener, final HeartRateListener heartRateListener) throws BandException {
        _heartRateEventListener = new BandHeartRateEventListener() {
            @Override
            public void onBandHeartRateChanged(BandHeartRateEvent event) {
                // Called first for every event, whatever its quality.
                heartRateListener.onHeartRateChanged();
                if (event.getQuality() == HeartRateQuality.LOCKED) {
                    heartRateListener.onHeartRateLocked(event.getHeartRate());
                } else if (event.getQuality() == HeartRateQuality.ACQUIRING) {
                    heartRateListener.onHeartRateAcquiring();
                } else {
                    // Any other quality lands here, null included, since == on an enum does not
                    // throw on null.
                    heartRateListener.onHeartRateUnknown();
                }
            }
        };
        final BandSensorManager sensorManager = _client.getSensorManager();
        // With consent already granted, the listener is registered at once and no prompt is shown.
        if (sensorManager.getCurrentHeartRateConsent() == UserConsent.GRANTED) {
            sensorManager.registerHeartRateEventListener(_heartRateEventListener);
            return;
        }
        // The answer arrives in this callback, possibly after AddHeartRateListener has returned,
        // so errors here can only go to errorListener.
        sensorManager.requestHeartRateConsent(_activity, new HeartRateConsentListener() {
            @Override
            public void userAccepted(boolean consentGiven) {
                if (!consentGiven) {
                    errorListener.onHandle(new BandException("Heart rate consent declined", BandErrorType.PERMISSION_ERROR));
                    return;
                }
                try {
                    sensorManager.registerHeartRateEventListener(_heartRateEventListener);
                } catch (BandException ex) {
                    // Every registration failure is reported as PERMISSION_ERROR, keeping only its
                    // message.
                    errorListener.onHandle(new BandException(ex.getMessage(), BandErrorType.PERMISSION_ERROR));
                }
            }
        });
    }

    /**
     * Unregisters the listener and disconnects, when connected. Errors are only printed.
     */
    public void Disconnect() {
        if (_client == null) {
            return;
        }
        try {
            // Unregisters the listener from the latest AddHeartRateListener call, since each call
            // replaces the field.
            _client.getSensorManager().unregisterHeartRateEventListener(_heartRateEventListener);
            _client.disconnect().await();
        } catch (BandException | InterruptedException ex) {
            ex.printStackTrace();
        }
        // Cleared even when the calls above failed, so the next Disconnect returns at once.
        _client = null;
    }
}
