/*
 * Gathers the plain-text fields of a license request: machine identifiers (OS install serial,
 * processor, disk serial, MAC address), product name, version and vendor, country, license type
 * and activity type, the request time as a string, a license to upgrade and a status code.
 * BioDriverJNI.generateLicenseRequest takes this type and BioDriverJNI.parseLicenseRequest returns
 * it, so the two calls use it on opposite sides of a LicenseRequest. Fields are only stored and
 * returned, with no checks.
 */
package com.velneren.licenseman.domain;

public class LicenseRequestInput {
    private String osInstallSerialNumber;
    private String processorId;
    private String hddSerialNumber;
    private String macAddress;
    private String productName;
    private String productVersion;
    private String vendor;
    private String countryCode;
    private String licenseType;
    private String licenseActivityType;
    /**
     * Kept as text; no format is checked here, so whoever fills it and the native side must agree
     * on the format.
     */
    private String requestGMTString;
    /**
     * Starts as a fresh License, so the getter returns a non-null value until setUpgradableLicense
     * is given null.
     */
    private License upgradableLicense = new License();
    /**
     * Defaults to 0, the value of Status.UNKNOWN, until a setter or the native side sets it.
     */
    private int status;

    public String getOsInstallSerialNumber() {
        return osInstallSerialNumber;
    }

    public void setOsInstallSerialNumber(String osInstallSerialNumber) {
        this.osInstallSerialNumber = osInstallSerialNumber;
    }

    public String getProcessorId() {
        return processorId;
    }

    public void setProcessorId(String processorId) {
        this.processorId = processorId;
    }

    public String getHddSerialNumber() {
        return hddSerialNumber;
    }

    public void setHddSerialNumber(String hddSerialNumber) {
        this.hddSerialNumber = hddSerialNumber;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getRequestGMTString() {
        return requestGMTString;
    }

    public void setRequestGMTString(String requestGMTString) {
        this.requestGMTString = requestGMTString;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getLicenseActivityType() {
        return licenseActivityType;
    }

    public void setLicenseActivityType(String licenseActivityType) {
        this.licenseActivityType = licenseActivityType;
    }

    public License getUpgradableLicense() {
        return upgradableLicense;
    }

    /**
     * Replaces the default instance outright; a null argument is stored as is.
     */
    public void setUpgradableLicense(License upgradableLicense) {
        this.upgradableLicense = upgradableLicense;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
