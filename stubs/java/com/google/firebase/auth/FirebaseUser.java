// Stand-in for com.google.firebase.auth.FirebaseUser: the signed-in user of FirebaseAuth.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String email;
    private final Uri photoUrl;

    FirebaseUser(String email, Uri photoUrl) {
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /** Signs this user out when it is the current one. */
    public Task<Void> delete() {
        if (FirebaseAuth.currentUser == this) FirebaseAuth.currentUser = null;
        return Tasks.forResult(null);
    }

    public Task<Void> reload() {
        return Tasks.forResult(null);
    }
}
