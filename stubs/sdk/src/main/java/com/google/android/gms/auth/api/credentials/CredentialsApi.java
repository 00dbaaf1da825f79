/*
 * Stand-in for Play services' Credentials API (saved sign-ins): the store lives in Play services,
 * so every call answers with the status of the client's connection; with the client not connected
 * (no Play services) nothing is saved, deleted or read.
 */
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class CredentialsApi {
    private static Status statusOf(GoogleApiClient client) {
        return new Status(client.isConnected() ? CommonStatusCodes.SIGN_IN_REQUIRED : CommonStatusCodes.API_NOT_CONNECTED);
    }

    public PendingResult<Status> save(GoogleApiClient client, Credential credential) {
        return PendingResults.immediatePendingResult(statusOf(client), client);
    }

    public PendingResult<Status> delete(GoogleApiClient client, Credential credential) {
        return PendingResults.immediatePendingResult(statusOf(client), client);
    }

    public PendingResult<Status> disableAutoSignIn(GoogleApiClient client) {
        return PendingResults.immediatePendingResult(statusOf(client), client);
    }

    public PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
        Status status = statusOf(client);
        CredentialRequestResult result = new CredentialRequestResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public Credential getCredential() {
                return null;
            }
        };
        return PendingResults.immediateFailedResult(result, client);
    }
}
