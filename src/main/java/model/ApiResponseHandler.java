package model;

import android.os.Bundle;

/** Steps of a Samsung Account SDK request thread: final result, server URLs, Sign-In URIs. */
public interface ApiResponseHandler {
    void handleResponse(Bundle result);

    void handleCheckDomainResponse(Bundle result);

    void handleGetEntryPointOfIdmResponse(Bundle result);
}
