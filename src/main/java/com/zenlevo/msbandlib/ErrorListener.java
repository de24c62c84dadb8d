/*
 * Callback through which MSBand reports band failures, such as declined heart-rate consent.
 */
package com.zenlevo.msbandlib;

import com.microsoft.band.BandException;

public interface ErrorListener {
    void onHandle(BandException ex);
}
