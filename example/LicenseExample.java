/*
 * Runs one license through its whole life from the command line against the native library. It
 * initialises the library and builds a request from a MAC address and product name. It then sets
 * validity, deploy window and usage limit on that request and issues a license. Finally it
 * validates the license a given number of times and prints the statistics read back from the last
 * license returned.
 */
import com.velneren.licenseman.domain.License;
import com.velneren.licenseman.domain.LicenseRequest;
import com.velneren.licenseman.domain.LicenseRequestInput;
import com.velneren.licenseman.domain.LicenseStatistics;
import com.velneren.licenseman.jni.BioDriverJNI;

/**
 * Requests, issues and uses one license: MAC PRODUCT VALIDITY_DAYS DEPLOY_DAYS USAGE_LIMIT USES.
 */
public class LicenseExample {
    public static void main(String[] args) {
        // Loads the native library before any other BioDriverJNI call is made.
        BioDriverJNI.load(BioDriverJNI.WWW_LIBRARY_NAME);
        System.out.println("init: " + BioDriverJNI.init());

        LicenseRequestInput input = new LicenseRequestInput();
        // Expects six arguments: fewer throws ArrayIndexOutOfBoundsException, and a non-numeric
        // value for the last four throws NumberFormatException.
        input.setMacAddress(args[0]);
        input.setProductName(args[1]);
        LicenseRequest request = BioDriverJNI.generateLicenseRequest(input);
        System.out.println("MAC from request: " + BioDriverJNI.getMacAddressFromRequest(request));

        request.setValidity(Integer.parseInt(args[2]));
        request.setDeployValidity(Integer.parseInt(args[3]));
        request.setUsageLimit(Integer.parseInt(args[4]));
        License license = BioDriverJNI.generateLicense(request);
        // The bound is parsed again on every pass, and a USES of zero or less skips validation
        // entirely.
        for (int use = 1; use <= Integer.parseInt(args[5]); use++) {
            // The returned License replaces the held one, so the next pass validates the updated
            // data. With true each pass counts as a use.
            license = BioDriverJNI.validateLicense(license, true);
            System.out.println("validation " + use + ": status " + license.getStatus());
        }

        LicenseStatistics statistics = BioDriverJNI.getLicenseStatistics(license);
        System.out.println("product " + statistics.getProductName() + ", MAC " + statistics.getMacAddress()
                + ", validity " + statistics.getValidityDays() + " days, usage " + statistics.getUsageCounter()
                + " of " + statistics.getUsageLimit() + ", generated " + statistics.getLicenseGeneratedGMTString()
                + ", deployed " + statistics.getLicenseDeployedGMTString() + ", last accessed "
                + statistics.getLicenseLastAccessedGMTString());
    }
}
