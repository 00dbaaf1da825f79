/*
 * Stand-in for Play services' Auth entry point of the Credentials API (a sign-in service that
 * Maven Central does not serve). CREDENTIALS_API can be added to the served GoogleApiClient; its
 * client needs Play services, so on a device without them the connection fails as it would there.
 */
package com.google.android.gms.auth.api;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class Auth {
    private Auth() {
    }

    /** The client of the credentials service, reached by binding to Play services. */
    static final class CredentialsClient extends GmsClient<IInterface> {
        CredentialsClient(Context context, Looper looper, ClientSettings settings,
                          GoogleApiClient.ConnectionCallbacks callbacks,
                          GoogleApiClient.OnConnectionFailedListener listener) {
            super(context, looper, 68, settings, callbacks, listener);
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return () -> binder;
        }

        @Override
        protected String getServiceDescriptor() {
            return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
        }

        @Override
        protected String getStartServiceAction() {
            return "com.google.android.gms.auth.api.credentials.service.START";
        }
    }

    public static final Api<Api.ApiOptions.NoOptions> CREDENTIALS_API = new Api<>("Auth.CREDENTIALS_API",
            new Api.AbstractClientBuilder<CredentialsClient, Api.ApiOptions.NoOptions>() {
                @Override
                public CredentialsClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                     Api.ApiOptions.NoOptions options,
                                                     GoogleApiClient.ConnectionCallbacks callbacks,
                                                     GoogleApiClient.OnConnectionFailedListener listener) {
                    return new CredentialsClient(context, looper, settings, callbacks, listener);
                }
            }, new Api.ClientKey<CredentialsClient>());

    public static final CredentialsApi CredentialsApi = new CredentialsApi();
}
