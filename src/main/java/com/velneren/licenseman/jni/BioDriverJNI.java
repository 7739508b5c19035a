/*
 * Java entry point to a native driver: static native methods exchange the domain objects with the
 * library, and load brings the library into the JVM. load must succeed before any native method is
 * called, or that call throws UnsatisfiedLinkError.
 */
package com.velneren.licenseman.jni;

import com.velneren.licenseman.domain.License;
import com.velneren.licenseman.domain.LicenseRequest;
import com.velneren.licenseman.domain.LicenseRequestInput;
import com.velneren.licenseman.domain.LicenseStatistics;

public class BioDriverJNI {
    public static final String WWW_LIBRARY_NAME = "4GBioDriver";
    /**
     * Integer.MAX_VALUE widened to long, 2147483647.
     */
    public static final long MAX_NUMBER_ALLOWED = Integer.MAX_VALUE;

    public BioDriverJNI() {
    }

    public static native int init();

    public static native LicenseRequest generateLicenseRequest(LicenseRequestInput licenseRequestInput);

    public static native LicenseRequestInput parseLicenseRequest(LicenseRequest licenseRequest);

    public static native License generateLicense(LicenseRequest licenseRequest);

    public static native License validateLicense(License license, boolean countUse);

    public static native String getMacAddressFromRequest(LicenseRequest licenseRequest);

    public static native String getMacAddressFromLicense(License license);

    public static native LicenseStatistics getLicenseStatistics(License license);

    /**
     * System.loadLibrary maps the name to a platform file, for example 4GBioDriver.dll on Windows
     * or lib4GBioDriver.so on Linux, and searches java.library.path for it.
     */
    public static void load(String libraryName) {
        try {
            System.out.println(libraryName + " Library Loading ............");
            System.loadLibrary(libraryName);
            System.out.println(libraryName + " Library Loaded ======================");
        } catch (UnsatisfiedLinkError linkError) {
            // The JVM reports a library already loaded by another class loader with this text; any
            // other link error is reported as not found.
            if (linkError.getMessage().contains("already loaded")) {
                System.out.println("UnsatisfiedLinkError --> Library '" + libraryName + "' Already Loaded");
            } else {
                System.out.println("UnsatisfiedLinkError --> Library '" + libraryName + "' not found");
            }

            linkError.printStackTrace();
        } catch (SecurityException securityException) {
            System.out.println("SecurityException --> Cannot load library '" + libraryName + "'");
            securityException.printStackTrace();
        } catch (Exception exception) {
            System.out.println(libraryName + " is failed");
            exception.printStackTrace();
        }

    }
}
