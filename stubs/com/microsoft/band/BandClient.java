// Stand-in for the band SDK and the band, which can't be had here.
package com.microsoft.band;

import com.microsoft.band.sensors.BandSensorManager;

public class BandClient {

    private final BandSensorManager _sensorManager = new BandSensorManager();

    public BandPendingResult<ConnectionState> connect() {
        BandErrorType error = BandClientManager.getInstance().connectError;
        return new BandPendingResult<ConnectionState>(ConnectionState.CONNECTED,
                error == null ? null : new BandException("Cannot connect", error));
    }

    /**
     * Closes nothing, unlike the SDK, which ends the connection.
     */
    public BandPendingResult<Void> disconnect() {
        return new BandPendingResult<Void>(null, null);
    }

    public BandSensorManager getSensorManager() {
        return _sensorManager;
    }
}
