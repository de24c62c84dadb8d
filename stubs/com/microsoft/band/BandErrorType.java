// Stand-in for the band SDK and the band, which can't be had here.
package com.microsoft.band;

public enum BandErrorType {
    PERMISSION_ERROR, SERVICE_ERROR, UNSUPPORTED_SDK_VERSION_ERROR, TIMEOUT_ERROR, UNKNOWN_ERROR
}
