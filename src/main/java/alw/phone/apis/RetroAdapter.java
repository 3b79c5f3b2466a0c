/*
 * Supplies a Retrofit RestAdapter for the web service, with one-minute OkHttp timeouts and logging
 * tied to the debug flag.
 */
package alw.phone.apis;

import alw.phone.log.Logger;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RetroAdapter {

    private static RestAdapter restAdapter;

    /**
     * Returns the static restAdapter when it is non-null; otherwise builds a fresh client and
     * adapter, which is not stored.
     */
    static RestAdapter getAdapter() {
        return (restAdapter != null) ? restAdapter : restAdapterBuilder(okHttp());
    }

    private static OkHttpClient okHttp() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(1L, TimeUnit.MINUTES);
        okHttpClient.setConnectTimeout(1L, TimeUnit.MINUTES);

        return okHttpClient;
    }

    /**
     * Logging is FULL for requests and responses when Logger.isDebug is set, and NONE otherwise.
     */
    private static RestAdapter restAdapterBuilder(OkHttpClient okHttpClient) {

        return new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint("http://webservices.example/apiV3/VideoUploaderServices/AndroidService.svc/")

                .setLogLevel(Logger.isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();
    }
}
