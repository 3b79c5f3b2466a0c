/*
 * Builds an in-app purchase record and, once a request finishes, closes the calling activity.
 * sendRequest stores the finish flag, derives the subscription flag from the product id, reads the
 * saved email, stamps today's date and logs the resulting SubscriptionBean. InAppCallback sends
 * both Retrofit outcomes to finishMe. One second later, finishMe finishes the activity with
 * RESULT_OK only if the stored flag is true.
 */
package alw.phone.apis;

import alw.phone.log.Logger;
import alw.phone.pojo.SubscriptionBean;
import alw.phone.storage.AlwPreferences;

import android.app.Activity;
import android.os.Handler;

import com.squareup.okhttp.OkHttpClient;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class InAppApi {

    String subscription_status;
    String emailID;
    String product_id;
    String purchase_token;
    Activity activity;
    boolean finishMe;
    Handler handler;
    String date;

    Calendar javaCalendar = null;
    RestAdapter restAdapter;

    public InAppApi(Activity activity, Handler handler, String product_id, String purchase_token) {
        this.product_id = product_id;
        this.purchase_token = purchase_token;
        this.activity = activity;
        this.handler = handler;
    }

    public RestAdapter setRestAdapter() {
        return initRestAdapter();
    }

    /**
     * Builds a new client and adapter on every call; the read and connect timeouts are both one
     * minute.
     */
    protected RestAdapter initRestAdapter() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(1L, TimeUnit.MINUTES);
        okHttpClient.setConnectTimeout(1L, TimeUnit.MINUTES);

        return restAdapterBuilder(okHttpClient);
    }

    private RestAdapter restAdapterBuilder(OkHttpClient okHttpClient) {

        return new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint("http://webservices.example/apiV3/VideoUploaderServices/AndroidService.svc/")
                .setLogLevel(RestAdapter.LogLevel.BASIC).build();
    }

    public void sendRequest(boolean finishMe) {
        this.finishMe = finishMe;
        String isSubscribed  = "";
        // Only the product id "subscription", in any letter case, marks the record as subscribed
        // ("1"); every other id gives "0".
        if (product_id.equalsIgnoreCase("subscription")) {
            isSubscribed = "1";
        } else {
            isSubscribed = "0";
        }
        emailID = AlwPreferences.readString(activity, "emailId", "");

        javaCalendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; parts are not zero-padded, so day 5 of month
        // index 2 in year Y gives "Y-3-5".
        String date = javaCalendar.get(Calendar.YEAR) + "-" + (javaCalendar.get(Calendar.MONTH) + 1) + "-" + javaCalendar.get(Calendar.DAY_OF_MONTH);

        SubscriptionBean subscriptionBean = new SubscriptionBean(emailID, product_id, isSubscribed, date, purchase_token);
        Logger.d("InAppCallback", subscriptionBean.toString());
    }

    /**
     * Posts on the given handler with a 1000 ms delay; the finishMe field is read when the
     * runnable runs, not when it is posted.
     */
    private void finishMe() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finishMe) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        }, 1000);
    }

    class InAppCallback implements Callback<Response> {
        @Override
        public void failure(RetrofitError retrofitError) {
            finishMe();
        }

        @Override
        public void success(Response response, Response response2) {
            finishMe();
        }
    }
}
