/*
 * Carries a license request between Java and the native driver: the request bytes plus a status
 * code and the validity, deploy-validity and usage-limit numbers, all read and written through
 * plain getters and setters.
 */
package com.velneren.licenseman.domain;

public class LicenseRequest {
    private int status = 0;
    /**
     * Held by reference, not copied, so later changes to the caller's array show through getData.
     */
    private byte[] data;
    private int validity;
    private int deployValidity;
    private int usageLimit;

    public LicenseRequest() {
        this.status = 0;
        this.validity = 0;
        this.usageLimit = 0;
        this.deployValidity = 0;
    }

    /**
     * Sets only the bytes; the int fields keep Java's default of zero, the same values the no-arg
     * constructor sets.
     */
    public LicenseRequest(byte[] licenseRequest) {
        this.setData(licenseRequest);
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

    public void setData(byte[] encryptedLicenseRequest) {
        this.data = encryptedLicenseRequest;
    }

    public int getValidity() {
        return this.validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public int getDeployValidity() {
        return this.deployValidity;
    }

    public void setDeployValidity(int deployValidity) {
        this.deployValidity = deployValidity;
    }

    public int getUsageLimit() {
        return this.usageLimit;
    }

    public void setUsageLimit(int usageLimit) {
        this.usageLimit = usageLimit;
    }
}
