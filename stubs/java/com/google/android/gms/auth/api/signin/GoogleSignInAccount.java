// Stand-in for Google Play services' GoogleSignInAccount: the account chosen in the sign-in intent.
// The chooser's result intent (from the launcher or a test) carries "authAccount" (the e-mail) and optionally "photoUrl".
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleSignInAccount {
    private static final Map<String, GoogleSignInAccount> BY_ID_TOKEN = new HashMap<>();

    private final String id;
    private final String idToken;
    private final String email;
    private final Uri photoUrl;

    private GoogleSignInAccount(String email, String photoUrl) {
        // Made from the e-mail here; the library gives the Google account's own id.
        this.id = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
        this.idToken = "token-" + UUID.randomUUID();
        this.email = email;
        this.photoUrl = photoUrl == null ? null : Uri.parse(photoUrl);
    }

    /** A sign-in of this e-mail: a fresh id token, the same id for the same e-mail. */
    public static synchronized GoogleSignInAccount signIn(String email, String photoUrl) {
        GoogleSignInAccount account = new GoogleSignInAccount(email, photoUrl);
        BY_ID_TOKEN.put(account.idToken, account);
        return account;
    }

    /** The account signed in with this id token, or null. */
    public static synchronized GoogleSignInAccount byIdToken(String idToken) {
        return BY_ID_TOKEN.get(idToken);
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
