/*
 * Signs the user in to Firebase, either with a Google account picked on the Google Sign-In screen
 * or anonymously, depending on the boolean extra passed to start(). The caller's DataListener is
 * held in a static field because the activity is launched through an Intent. sendCallback hands it
 * the outcome at most once, clears it and finishes the activity. A failed Google sign-in can fall
 * back to anonymous sign-in. Each anonymous attempt also starts a background lookup that caches
 * the first attached device account's email.
 */
package alw.phone.activities;

import alw.phone.helper.GoogleAccountHelper;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.listener.DataListener;
import alw.phone.log.Logger;
import alw.phone.storage.AlwPreferences;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.ArrayList;
import java.util.Calendar;

public class AuthActivity extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener {

    private final String TAG = getClass().getSimpleName();

    private GoogleApiClient mGoogleApiClient;

    private static final int RC_SIGN_IN = 9001;

    /**
     * Set by start() and read by sendCallback and the error dialog. Being static, it outlives this
     * instance and is shared with any later AuthActivity.
     */
    private static DataListener dataListener;
    /**
     * Snapshot of the static listener taken when this instance is constructed, so onDestroy can
     * tell whether the static still belongs to this launch.
     */
    private final DataListener listener = dataListener;

	private final static String PROMPT = "PROMPT_GOOGLE_ACCOUNT";

	/**
	 * The stored listener later receives one of four results: a Boolean on Google success, the
	 * Task when anonymous sign-in completes, an Exception when it fails, or the error text from
	 * the error dialog.
	 */
	public static void start(Activity activity, DataListener listener, boolean promptForGoogleAccount) {
		Intent authIntent = new Intent(activity, AuthActivity.class);
		authIntent.putExtra(PROMPT, promptForGoogleAccount);
		activity.startActivity(authIntent);
		dataListener = listener;
	}

    /**
     * Second-of-minute values; the analytics duration is secondsOnResult minus secondsOnAttach,
     * e.g. 12 and 40 give 28.
     */
    int   secondsOnAttach;
    int secondsOnResult;
    /**
     * Captured once at construction, so reading SECOND from it gives the second the activity was
     * created, not the second getGoogleSignInAccount runs.
     */
    Calendar c = Calendar.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		if (getResources().getBoolean(R.bool.isTab))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		boolean promptForGoogleAccount = getIntent().getBooleanExtra(PROMPT, false);
		if (promptForGoogleAccount)
			getGoogleSignInAccount();
		else
			signInAnonymously();
	}

    private void getGoogleSignInAccount() {
        secondsOnAttach = c.get(Calendar.SECOND);

        /**
         * Configure sign-in to request the user's ID token and email address.
         * ID and basic profile are included in DEFAULT_SIGN_IN.
         */
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

		// The ID token requested above is what firebaseAuthWithGoogle turns into a Firebase
		// credential. enableAutoManage ties this client's connection to the activity lifecycle and
		// sends failures to onConnectionFailed.
		mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.build();

		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

    private void signInAnonymously() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInAnonymously().addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Log.d(TAG, "signInAnonymously failed: " + exception.getMessage());
                exception.printStackTrace();

				sendCallback(exception);
            }
        }).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                Log.d(TAG, "signInAnonymously: onComplete- " + task.isSuccessful());
                FirebaseAuth auth = FirebaseAuth.getInstance();
                FirebaseUser user = auth.getCurrentUser();
                // Marks the stored account as anonymous only when Firebase actually has a current
                // user after completion.
                if (null != user)
                    AlwPreferences.writeBoolean(AuthActivity.this, "is_anonymous", true);

				// Completion listeners run on failure too, so on failure both listeners call
				// sendCallback. Whichever runs first delivers and clears the listener; the other
				// call only finishes again.
				sendCallback(task);
            }
        });
        searchForGoogleUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only when the activity is really ending and it still holds this
        // instance's listener, so a listener registered by a newer start() survives.
        if (isFinishing() && dataListener == listener)
            dataListener = null;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }

    private void searchForGoogleUser() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                String emailId = AlwPreferences.readString(AuthActivity.this, "emailId", "");
                Logger.d(TAG, "emailId :  " + emailId);

                // An empty default means no email is cached yet; only then are device accounts
                // queried, off the main thread.
                if (emailId.isEmpty()) {
                    fetchUserPrimaryEmail();
                }
                return null;
            }
        }.execute();
    }

    private void fetchUserPrimaryEmail() {
        ArrayList<String> accountList = GoogleAccountHelper.getAttachedAccountList(this);

        // With no attached accounts nothing is written, so the next lookup tries again. With
        // several accounts, only the first is kept.
        if (accountList.size() > 0) {
            String eMail = accountList.get(0);
            AlwPreferences.writeString(this, "emailId", eMail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed pick leaves acct null, which sends firebaseAuthWithGoogle into
            // its error branch.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleSignInAccount acct = null;
            if (result.isSuccess()) {
                acct = result.getSignInAccount();
            } else {

                Log.e(TAG, "Google Sign In failed.");
            }
            firebaseAuthWithGoogle(acct);

        }
    }

    public void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser user = firebaseAuth.getCurrentUser();

        if (null != acct) {
            Log.d(TAG, "firebaseAuthWithGooogle:" + acct.getId());

            AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);

            // Any current Firebase user is deleted before the Google sign-in starts; the delete is
            // not awaited.
            if (null != user)
                user.delete();

            firebaseAuth
                    .signInWithCredential(credential)
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                            if (!task.isSuccessful()) {
                                Log.w(TAG, "signInWithCredential", task.getException());
                                showAuthErrorAlert("Authentication failed: " + task.getException());
                                // The error dialog is shown while an anonymous sign-in runs at the
                                // same time; that path's callback then finishes the activity.
                                signInAnonymously();
                            } else {
                                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                                FirebaseUser user = firebaseAuth.getCurrentUser();
                                // Details are saved and save_user_detail is broadcast only when
                                // the user has a non-empty email; true is sent to the callback
                                // either way.
                                if (null != user && !TextUtils.isEmpty(user.getEmail())) {
                                    user.reload();
									AlwPreferences.saveUserDetails(AuthActivity.this, user.getEmail(), user.getPhotoUrl() + "", false);

                                    Intent intentSaveEmail = new Intent();
                                    intentSaveEmail.setAction("save_user_detail");
                                    sendBroadcast(intentSaveEmail);
                                }

                                sendCallback(task.isSuccessful());
                            }
                        }
                    });
        } else {
            showAuthErrorAlert("Google Sign In failed.");
            // If someone is already signed in, that user is kept and the dialog's OK button ends
            // the flow.
            if (null == user)
                signInAnonymously();
        }
        // Runs in both branches right after sign-in is started, so the timed interval ends before
        // the Firebase result arrives.
        secondsOnResult = Calendar.getInstance().get(Calendar.SECOND);
		GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) getApplication(), "account selection screen", "account selected", "", secondsOnResult - secondsOnAttach);
	}

    /**
     * The dialog shows fixed resource text. The error string goes only to analytics and to the
     * callback. The cached-email lookup is also started again.
     */
    public void showAuthErrorAlert(String error) {
        searchForGoogleUser();
		GoogleAnalyticsTracker.gaErrorTracker((AlwApplication) getApplication(), error);

        android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.auth_error_title);
        builder.setMessage(R.string.auth_error_msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
				// With no listener left and the activity still open, the whole process exits.
				// Otherwise the error text is delivered and the activity finishes.
				if (null == dataListener && !isFinishing())
                    System.exit(0);
				else
					sendCallback(error);
            }
        });
        builder.create().show();
    }

	/**
	 * Finishes the activity even when the listener was already consumed; clearing the static makes
	 * later calls deliver nothing.
	 */
	private void sendCallback(Object obj) {
		if (null != dataListener) {
			dataListener.callback(obj);
			dataListener = null; //To clear references.
		}
		finish();
	}
}
