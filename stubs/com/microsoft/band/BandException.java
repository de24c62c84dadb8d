// Stand-in for the band SDK and the band, which can't be had here.
package com.microsoft.band;

public class BandException extends Exception {

    private final BandErrorType _errorType;

    public BandException(String message, BandErrorType errorType) {
        super(message);
        _errorType = errorType;
    }

    public BandErrorType getErrorType() {
        return _errorType;
    }
}
