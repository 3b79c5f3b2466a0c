// Stand-in for com.firebase.ui.storage.images.FirebaseImageLoader (FirebaseUI Storage): the
// Glide 3 model loader for a StorageReference, reading its file from the stand-in's storage folder.
package com.firebase.ui.storage.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.google.firebase.storage.StorageReference;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirebaseImageLoader implements StreamModelLoader<StorageReference> {
    @Override
    public DataFetcher<InputStream> getResourceFetcher(final StorageReference reference, int width, int height) {
        return new DataFetcher<InputStream>() {
            private InputStream stream;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                // The file is read from the path formed by the storage folder property followed by
                // the reference's text, unlike FirebaseUI, which streams the object from Firebase
                // Storage.
                stream = new FileInputStream(System.getProperty("firebase.storage.dir") + reference);
                return stream;
            }

            @Override
            public void cleanup() {
                try {
                    if (stream != null) stream.close();
                } catch (IOException ignored) {
                }
            }

            @Override
            public String getId() {
                return reference.toString();
            }

            @Override
            public void cancel() {
            }
        };
    }
}
