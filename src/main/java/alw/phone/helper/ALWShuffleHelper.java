/*
 * Records whether shuffle is on by writing the flag to two preference stores, and reads it back
 * only from the multi-process one. The context passed to the constructor is used for every call.
 */
package alw.phone.helper;

import alw.phone.storage.AlwPreferences;
import alw.phone.storage.MultiProcessPreferencesHelper;

import android.content.Context;
import android.content.Intent;

import com.example.myvideowallpaper.VideoLiveWallpaper;

import java.io.File;
import java.util.ArrayList;

public class ALWShuffleHelper
{
    String TAG = getClass().getSimpleName();
    String KEY_IS_SHUFFLE_ON = "isShuffleOn";

    Context context;
    
    public ALWShuffleHelper(Context context)
    {
        this.context = context;
       
    }

    public void shuffleOnOff(boolean isshuffleOn){
        // The flag is written to both stores so readers of either see the same value, and this
        // first write goes through the application context.
        AlwPreferences.writeBoolean(context.getApplicationContext(), KEY_IS_SHUFFLE_ON, isshuffleOn);
        MultiProcessPreferencesHelper.shuffleOnOff(context, isshuffleOn);
    }

    public boolean isShuffleOn(){
        
        // Only the multi-process store is read, not the one written first in shuffleOnOff.
        return MultiProcessPreferencesHelper.isShuffleOn(context);
    }

    private void updateSuffleOnStatusToService(boolean isshuffleOn){
        Intent intent = new Intent(context, VideoLiveWallpaper.class);
        intent.putExtra("isshuffleOn", isshuffleOn);
        context.startService(intent);
    }
    
    File oldFile;
    ArrayList<File> orderedFiles;
    ArrayList<File> orderedFiles_OF_A_Theme = new ArrayList<File>();
   
    String old_ThemeName;
    String themeName;
    
}
