/*
 * Stand-in for the Credentials API's answer to a request: a status and, on success, a credential.
 */
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.Result;

public interface CredentialRequestResult extends Result {
    Credential getCredential();
}
