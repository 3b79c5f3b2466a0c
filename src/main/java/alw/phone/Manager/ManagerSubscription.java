/*
 * Records a purchase in the Firebase subscription node for the user whose primary email was given
 * at construction, and opens the success screen once the write is confirmed. The subscription type
 * comes from stored preferences and is both saved and passed to that screen.
 */
package alw.phone.Manager;

import alw.phone.activities.ActivitySubscriptionSuccessful;
import alw.phone.helper.DatabaseHelper;
import alw.phone.pojo.Subscription;
import alw.phone.storage.AlwPreferences;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvalin.free.R;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.Calendar;

public class ManagerSubscription {


    boolean isPremium = false;
    private String primaryMail;

    DatabaseReference databaseReferenceSubscription;
    private Context context;

    public ManagerSubscription(Context context, String primaryMail) {

        this.primaryMail = primaryMail;
        this.context = context;
        databaseReferenceSubscription = DatabaseHelper.getDatabaseInstance().getReference
                (context.getString(R.string.database_reference_subscription));

    }

    /**
     * Method to save BILLING data to firebase
     */
    public void saveSubscriptionOnFirebase( String purchase_token) {

        // checking for a primary email
        if (!TextUtils.isEmpty(primaryMail)) {

            // Reached only with a non-empty primary email; a null or empty one makes the method
            // write nothing and open no screen.
            long currentDateTime = Calendar.getInstance().getTimeInMillis();
            // Falls back to "everythingnew" when no subscription_type has been stored.
            final String subscription_type = AlwPreferences.readString (context, "subscription_type",
                    "everythingnew");

            // The current time fills three timestamp arguments, and the record is created with its
            // flag set true next to the purchase token.
            Subscription subscription =
                    new Subscription(currentDateTime, currentDateTime,
                            primaryMail, true,
                            currentDateTime, purchase_token,
                            subscription_type);
            String key = databaseReferenceSubscription.push().getKey();
            databaseReferenceSubscription.child(key).setValue(subscription,
                    new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            // Only a successful write starts the success activity, which gets the
                            // same subscription type as an extra; a failed write opens no screen
                            // and shows no message.
                            if (databaseError == null) {
                                Intent intent = new Intent(context, ActivitySubscriptionSuccessful.class);
                                intent.putExtra("subscription_type", subscription_type);
                                context.startActivity(intent);
                                System.out.println("Data saved successfully.");
                            }
                        }
                    });
        }
    }
}
