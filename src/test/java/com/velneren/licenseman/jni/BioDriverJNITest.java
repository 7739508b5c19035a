/*
 * Exercises the native license calls end to end. It covers a request round trip, use counting
 * against a limit, rejection of altered or wrong-kind data, and expiry by validity or deploy days.
 * The library is loaded once before all tests. Each test builds its requests through one helper
 * with a fixed MAC and product name, then checks the Status each call reports.
 */
package com.velneren.licenseman.jni;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.velneren.licenseman.domain.License;
import com.velneren.licenseman.domain.LicenseRequest;
import com.velneren.licenseman.domain.LicenseRequestInput;
import com.velneren.licenseman.domain.LicenseStatistics;
import com.velneren.licenseman.domain.Status;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BioDriverJNITest {
    /**
     * Every request carries this MAC, and values read back from requests, licenses and statistics
     * are compared against it.
     */
    private static final String MAC = "00:1A:2B:3C:4D:5E";

    @BeforeAll
    static void load() {
        BioDriverJNI.load(BioDriverJNI.WWW_LIBRARY_NAME);
    }

    /**
     * Sets the MAC and product name on the caller's input, so a caller can fill other fields
     * first. It sets the three limits on the generated request.
     */
    private static LicenseRequest request(LicenseRequestInput input, int validity, int deployValidity, int usageLimit) {
        input.setMacAddress(MAC);
        input.setProductName("Scanner");
        LicenseRequest request = BioDriverJNI.generateLicenseRequest(input);
        request.setValidity(validity);
        request.setDeployValidity(deployValidity);
        request.setUsageLimit(usageLimit);
        return request;
    }

    private static byte[] changed(byte[] data) {
        byte[] copy = data.clone();
        // Flips the lowest bit of the middle byte of a copy and leaves the original intact. For a
        // 10-byte array this changes index 5, and an empty array throws
        // ArrayIndexOutOfBoundsException.
        copy[copy.length / 2] ^= 1;
        return copy;
    }

    @Test
    void requestRoundTripKeepsDetailsAndHidesTheMac() {
        assertEquals(Status.SUCCESS, BioDriverJNI.init());
        LicenseRequestInput input = new LicenseRequestInput();
        input.setCountryCode("NL");
        input.getUpgradableLicense().setData(new byte[] {7, 8, 9});
        LicenseRequest request = request(input, 30, 10, 2);
        assertEquals(Status.SUCCESS, request.getStatus());

        LicenseRequestInput parsed = BioDriverJNI.parseLicenseRequest(request);
        assertEquals(Status.SUCCESS, parsed.getStatus());
        assertEquals("Scanner", parsed.getProductName());
        assertEquals("NL", parsed.getCountryCode());
        assertArrayEquals(new byte[] {7, 8, 9}, parsed.getUpgradableLicense().getData());
        assertEquals(MAC, BioDriverJNI.getMacAddressFromRequest(request));
        // Decodes the request bytes as ISO-8859-1, one character per byte, so a plain-text MAC
        // would show up as a substring. The MAC must not appear, yet getMacAddressFromRequest
        // above still recovers it.
        assertFalse(new String(request.getData(), StandardCharsets.ISO_8859_1).contains(MAC));
    }

    @Test
    void licenseCountsUsesUpToItsLimit() {
        License license = BioDriverJNI.generateLicense(request(new LicenseRequestInput(), 30, 10, 2));
        assertEquals(Status.SUCCESS, license.getStatus());
        assertEquals(MAC, BioDriverJNI.getMacAddressFromLicense(license));

        // With a limit of 2, this true call counts use 1. The false call after it leaves the bytes
        // equal, and the next true call counts use 2 and still succeeds.
        license = BioDriverJNI.validateLicense(license, true);
        License unchanged = BioDriverJNI.validateLicense(license, false);
        assertEquals(Status.SUCCESS, unchanged.getStatus());
        assertArrayEquals(license.getData(), unchanged.getData());
        license = BioDriverJNI.validateLicense(license, true);
        assertEquals(Status.SUCCESS, license.getStatus());
        // A third counted use fails. Its result is not kept, so the statistics below still read a
        // counter of 2.
        assertEquals(Status.FAILURE, BioDriverJNI.validateLicense(license, true).getStatus());

        LicenseStatistics statistics = BioDriverJNI.getLicenseStatistics(license);
        assertEquals(Status.SUCCESS, statistics.getStatus());
        assertEquals(30, statistics.getValidityDays());
        assertEquals(2, statistics.getUsageLimit());
        assertEquals(2, statistics.getUsageCounter());
        assertEquals(MAC, statistics.getMacAddress());
        assertEquals("Scanner", statistics.getProductName());
        assertNotNull(statistics.getLicenseDeployedGMTString());
    }

    @Test
    void changedOrMismatchedDataIsInvalid() {
        LicenseRequest request = request(new LicenseRequestInput(), 30, 10, 5);
        License license = BioDriverJNI.generateLicense(request);
        License tampered = new License();
        tampered.setData(changed(license.getData()));
        // One flipped bit in license data gives INVALID, which is distinct from the FAILURE that a
        // used-up or expired license reports.
        assertEquals(Status.INVALID, BioDriverJNI.validateLicense(tampered, true).getStatus());

        LicenseRequest changedRequest = new LicenseRequest(changed(request.getData()));
        assertEquals(Status.INVALID, BioDriverJNI.parseLicenseRequest(changedRequest).getStatus());
        assertEquals(Status.INVALID, BioDriverJNI.generateLicense(changedRequest).getStatus());
        // Well-formed license bytes handed over as a request are also rejected as INVALID, so the
        // two formats are told apart.
        LicenseRequest licenseAsRequest = new LicenseRequest(license.getData());
        assertEquals(Status.INVALID, BioDriverJNI.parseLicenseRequest(licenseAsRequest).getStatus());
    }

    @Test
    void expiredLicensesFail() {
        // With a deploy validity of 0, the very first validation fails.
        License neverDeployable = BioDriverJNI.generateLicense(request(new LicenseRequestInput(), 30, 0, 5));
        assertEquals(Status.FAILURE, BioDriverJNI.validateLicense(neverDeployable, true).getStatus());

        // With a validity of 0, the first validation still succeeds, but the second one fails.
        License noDays = BioDriverJNI.generateLicense(request(new LicenseRequestInput(), 0, 10, 5));
        noDays = BioDriverJNI.validateLicense(noDays, true);
        assertEquals(Status.SUCCESS, noDays.getStatus());
        assertEquals(Status.FAILURE, BioDriverJNI.validateLicense(noDays, true).getStatus());
    }
}
