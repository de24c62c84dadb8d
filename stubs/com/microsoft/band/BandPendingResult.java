// Stand-in for the band SDK and the band, which can't be had here.
package com.microsoft.band;

public class BandPendingResult<T> {

    private final T _result;
    private final BandException _error;

    BandPendingResult(T result, BandException error) {
        _result = result;
        _error = error;
    }

    /**
     * Never waits; the SDK's await blocks until done.
     */
    public T await() throws InterruptedException, BandException {
        if (_error != null) {
            throw _error;
        }
        return _result;
    }
}
