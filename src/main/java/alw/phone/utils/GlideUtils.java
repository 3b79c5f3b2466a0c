/*
 * Loads images into an ImageView with Glide. Two methods load a path in the default Firebase
 * Storage bucket through FirebaseImageLoader, and one loads a plain URL. Every path uses
 * DiskCacheStrategy.SOURCE, so the downloaded original is what gets cached on disk.
 */
package alw.phone.utils;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.lanvalin.free.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class GlideUtils {

    public static void loadImageFromStorageRef(Context context, String imgeName, ImageView imageView){

        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
        StorageReference storageRef = firebaseStorage.getReference();

        // LOLLIPOP is API 21, so only API 22 and later get alive_loading as the placeholder and
        // error image. API 21 and earlier get the loading drawable instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Glide.with(context)
                    .using(new FirebaseImageLoader())
                    .load(storageRef.child(imgeName))
                    .placeholder(R.drawable.alive_loading)
                    .error(R.drawable.alive_loading)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .using(new FirebaseImageLoader())
                    .load(storageRef.child(imgeName))
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.loading)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }

    /**
     * Glide's default loader handles the URL here. No placeholder or error drawable is set, and no
     * Firebase Storage reference is involved.
     */
    public static void loadImageFromUrl(Context context, String imgeUrl, ImageView imageView){

        Glide.with(context)
                .load(imgeUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Although the parameter is named imgeUrl, its value goes to storageRef.child, so it is
     * resolved as a path inside the storage bucket. Only an error drawable is set, with the same
     * API 22 split as loadImageFromStorageRef.
     */
    public static void loadImageWithoutPlaceHolder(Context context, String imgeUrl, ImageView imageView){

        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
        StorageReference storageRef = firebaseStorage.getReference();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Glide.with(context)
                    .using(new FirebaseImageLoader())
                    .load(storageRef.child(imgeUrl))
                    .error(R.drawable.alive_loading)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .using(new FirebaseImageLoader())
                    .load(storageRef.child(imgeUrl))
                    .error(R.drawable.loading)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }
}
