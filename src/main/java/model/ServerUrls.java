/*
 * Immutable holder of three server base URLs fixed at construction. All three constructor
 * parameters are Strings, so only their order in the call decides which getter returns which
 * value. Nothing here checks them.
 */
package model;

/** The Samsung Account API, authentication and IDM server URLs. */
public class ServerUrls {
    private final String apiServerUrl;
    private final String authServerUrl;
    private final String idmServerUrl;

    public ServerUrls(String apiServerUrl, String authServerUrl, String idmServerUrl) {
        this.apiServerUrl = apiServerUrl;
        this.authServerUrl = authServerUrl;
        this.idmServerUrl = idmServerUrl;
    }

    public String getApiServerUrl() {
        return apiServerUrl;
    }

    public String getAuthServerUrl() {
        return authServerUrl;
    }

    public String getIdmServerUrl() {
        return idmServerUrl;
    }
}
