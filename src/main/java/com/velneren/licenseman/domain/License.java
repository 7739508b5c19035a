package com.velneren.licenseman.domain;

/**
 * Holds a license as an opaque byte payload plus the status that the native calls set;
 * BioDriverJNI.generateLicense and validateLicense return one. A caller keeps getData() and hands
 * the bytes back with setData to validate the license or read it later.
 */
public class License {
    /**
     * Defaults to 0, which equals Status.UNKNOWN.
     */
    private int status = 0;
    /**
     * Stored and returned as the same array, not a copy, so caller changes show here.
     */
    private byte[] data;

    public License() {
        this.status = 0;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
