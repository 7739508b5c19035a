/*
 * Holds a license's usage report as returned by BioDriverJNI.getLicenseStatistics: validity length
 * in days, usage limit and count, the times the license was generated, deployed and last accessed,
 * the MAC address, product details, license type and activity type, and a status code. All fields
 * are plain values with getters and setters and no checks, so every number and time string is
 * whatever the producer wrote. Until set, strings are null and ints are 0.
 */
package com.velneren.licenseman.domain;

public class LicenseStatistics {

    /**
     * A count of days, unlike the time fields, which are strings.
     */
    private int validityDays;
    /**
     * Time stamps are text, so comparing them or doing arithmetic on them means first parsing them
     * in the format the producer used.
     */
    private String licenseGeneratedGMTString;
    /**
     * Limit and counter are stored independently; nothing here compares them or stops the counter
     * from passing the limit.
     */
    private int usageLimit;
    private int usageCounter;
    private String licenseDeployedGMTString;
    private String licenseLastAccessedGMTString;
    private String macAddress;
    private String productName;
    private String productVersion;
    private String vendor;
    private String countryCode;
    private String licenseType;
    private String licenseActivityType;
    /**
     * 0 until set, equal to Status.UNKNOWN.
     */
    private int status;

    /**
     * Only constructor; callers fill the object field by field.
     */
    public LicenseStatistics() {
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLicenseGeneratedGMTString() {
        return licenseGeneratedGMTString;
    }

    public void setLicenseGeneratedGMTString(String licenseGeneratedGMTString) {
        this.licenseGeneratedGMTString = licenseGeneratedGMTString;
    }

    public int getUsageLimit() {
        return usageLimit;
    }

    public void setUsageLimit(int usageLimit) {
        this.usageLimit = usageLimit;
    }

    public int getUsageCounter() {
        return usageCounter;
    }

    public void setUsageCounter(int usageCounter) {
        this.usageCounter = usageCounter;
    }

    public String getLicenseDeployedGMTString() {
        return licenseDeployedGMTString;
    }

    public void setLicenseDeployedGMTString(String licenseDeployedGMTString) {
        this.licenseDeployedGMTString = licenseDeployedGMTString;
    }

    public String getLicenseLastAccessedGMTString() {
        return licenseLastAccessedGMTString;
    }

    public void setLicenseLastAccessedGMTString(String licenseLastAccessedGMTString) {
        this.licenseLastAccessedGMTString = licenseLastAccessedGMTString;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getValidityDays() {
        return validityDays;
    }

    public void setValidityDays(int validityDays) {
        this.validityDays = validityDays;
    }
}
