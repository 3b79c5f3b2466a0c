// Stand-in for com.google.firebase.storage.StorageReference: a path under the folder named by the
// system property "firebase.storage.dir"; its download URL is that path on the storage server named
// by "firebase.storage.url" (default: the storage emulator's address on this machine), since the
// DownloadManager takes only http(s) URLs.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String path) {
        return new StorageReference(this.path + "/" + path);
    }

    /** Fails when the folder holds no such file. */
    public Task<Uri> getDownloadUrl() {
        String folder = System.getProperty("firebase.storage.dir");
        File file = new File(folder + path);
        return folder != null && file.isFile()
                ? Tasks.forResult(Uri.parse(System.getProperty("firebase.storage.url", "http://localhost:9199") + path)) : Tasks.<Uri>forException(new FileNotFoundException(path));
    }

    @Override
    public String toString() {
        return path;
    }
}
