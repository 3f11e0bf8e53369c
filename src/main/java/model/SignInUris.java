/*
 * Immutable holder of seven strings for the sign-in entry point, set once in the constructor and
 * read through getters. All parameters are Strings, so arguments passed in the wrong order still
 * compile and silently swap fields.
 */
package model;

/** The IDM entry point: Sign-In, Sign-Up, Confirm-Password and Sign-Out URIs and their parameters. */
public class SignInUris {
    private final String signInUri;
    private final String signUpUri;
    private final String confirmPasswordUri;
    private final String signOutUri;
    private final String chkDoNum;
    private final String pkiPublicKey;
    /**
     * Kept as a String: any caller that needs a count must parse it and handle a value that is not
     * a number.
     */
    private final String pbeKeySpecIterations;

    /**
     * Stores each value exactly as given, null included; no value is validated.
     */
    public SignInUris(String signInUri, String signUpUri, String confirmPasswordUri, String signOutUri,
                      String chkDoNum, String pkiPublicKey, String pbeKeySpecIterations) {
        this.signInUri = signInUri;
        this.signUpUri = signUpUri;
        this.confirmPasswordUri = confirmPasswordUri;
        this.signOutUri = signOutUri;
        this.chkDoNum = chkDoNum;
        this.pkiPublicKey = pkiPublicKey;
        this.pbeKeySpecIterations = pbeKeySpecIterations;
    }

    public String getSignInUri() {
        return signInUri;
    }

    public String getSignUpUri() {
        return signUpUri;
    }

    public String getConfirmPasswordUri() {
        return confirmPasswordUri;
    }

    public String getSignOutUri() {
        return signOutUri;
    }

    public String getChkDoNum() {
        return chkDoNum;
    }

    public String getPkiPublicKey() {
        return pkiPublicKey;
    }

    public String getPbeKeySpecIterations() {
        return pbeKeySpecIterations;
    }
}
