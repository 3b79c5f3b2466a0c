// Stand-in for com.google.firebase.auth.FirebaseAuth (a sign-in service): the current user lives
// as long as the process. A Google credential signs in the account that the Google sign-in
// stand-in handed out for its ID token; anonymous sign-in gives a user with no e-mail.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    static FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        return signIn(new FirebaseUser(null, null));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = GoogleSignInAccount.byIdToken(credential.idToken);
        if (account == null) return Tasks.forException(new Exception("No Google account for this ID token"));
        return signIn(new FirebaseUser(account.getEmail(), account.getPhotoUrl()));
    }

    private static Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }
}
