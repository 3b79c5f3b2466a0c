/*
 * Covers the screen that plays two demo renderings and asks which one to keep. The first test
 * fakes three things: a running wallpaper service, a selected video path and a surface size for
 * each demo, so both renderers start. It then reads the file and frame count from the renderer
 * shadows. Confirming the first demo must store the GPU choice in both preference stores and send
 * the running wallpaper a redraw request. The second test checks that the dialog's negative button
 * closes the screen only when it was opened from settings.
 */
package alw.phone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import alw.phone.TestHost;
import alw.phone.storage.MultiProcessPreferencesHelper;
import alw.phone.utils.PreferenceHandler;

import com.example.myvideowallpaper.RendererState;
import com.example.myvideowallpaper.ShadowFFMpegInterface;
import com.example.myvideowallpaper.ShadowFFMpegInterfaceDemo2;
import com.example.myvideowallpaper.VideoLiveWallpaper;
import com.lanvalin.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import java.util.List;

/** Choosing how the wallpaper is rendered, from two demo renderings. */
@RunWith(RobolectricTestRunner.class)
public class GPUSelectionScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private GPUSelectionScreen open(boolean fromSettings) {
        Intent intent = new Intent(app, GPUSelectionScreen.class);
        // Only the settings entry adds fromGPU, so a first-run screen sees the extra as absent.
        if (fromSettings) intent.putExtra("fromGPU", true);
        return TestHost.start(GPUSelectionScreen.class, intent);
    }

    /** Taps a demo and answers its dialog with {@code button}. */
    private static void choose(GPUSelectionScreen screen, int demo, int button) {
        // The tap opens a confirmation dialog, and the latest dialog is taken as that one, so no
        // other dialog may show in between.
        screen.findViewById(demo).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        TestHost.settle(100);
    }

    @Test
    public void demosPlayAndConfirmingTheFirstStoresTheChoiceAndRedrawsARunningWallpaper() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, VideoLiveWallpaper.class);
        // Listing the wallpaper service as running is what makes a confirmed choice send it a
        // redraw request.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        // Both demos are expected to play this stored path.
        MultiProcessPreferencesHelper.setSelectedPath(app, "/sdcard/nature/v1");
        GPUSelectionScreen screen = open(false);
        for (int demo : new int[] {R.id.llViewFirst, R.id.llViewSecond}) {
            ViewGroup frame = screen.findViewById(demo);
            // The surface view is the last child of each demo frame. surfaceChanged is called by
            // hand with a 300 by 200 size, since no real surface is ever created here.
            FakeSurfaceHolder surface = shadowOf((SurfaceView) frame.getChildAt(frame.getChildCount() - 1)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : surface.getCallbacks()) callback.surfaceChanged(surface, PixelFormat.RGBA_8888, 300, 200);
        }
        // 200 ms of settling gives each renderer time to draw more than one frame.
        TestHost.settle(200);
        // Each renderer shadow keeps its state in a static field, which is read after both demos
        // have run.
        for (RendererState renderer : List.of(ShadowFFMpegInterface.renderer, ShadowFFMpegInterfaceDemo2.renderer)) {
            assertEquals("/sdcard/nature/v1", renderer.file);
            assertTrue(renderer.framesDrawn > 1);
        }

        choose(screen, R.id.llViewFirst, DialogInterface.BUTTON_POSITIVE);
        // Confirming the first demo makes both the plain preference and the multi-process GPU type
        // read true.
        assertTrue(PreferenceHandler.readBoolean(app, "GPU_SETTING", false));
        assertTrue(MultiProcessPreferencesHelper.getGPUType(app));
        // The redraw request goes to the wallpaper as a started service intent carrying
        // shouldRedraw.
        Intent redraw = shadowOf(app).getNextStartedService();
        assertEquals(VideoLiveWallpaper.class.getName(), redraw.getComponent().getClassName());
        assertTrue(redraw.getBooleanExtra("shouldRedraw", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backInTheDialogLeavesOnlyWhenOpenedFromSettings() {
        GPUSelectionScreen first = open(false);
        // From first run, the negative button only closes the dialog: the screen stays open and no
        // GPU setting is written.
        choose(first, R.id.llViewSecond, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(first.isFinishing());
        assertFalse(PreferenceHandler.readBoolean(app, "GPU_SETTING", false));
        choose(first, R.id.llViewSecond, DialogInterface.BUTTON_POSITIVE);
        // Confirming the second demo stores the other choice, so getGPUType reads false.
        assertFalse(MultiProcessPreferencesHelper.getGPUType(app));
        assertTrue(first.isFinishing());

        GPUSelectionScreen fromSettings = open(true);
        choose(fromSettings, R.id.llViewSecond, DialogInterface.BUTTON_NEGATIVE);
        // Opened from settings, the same negative answer closes the whole screen.
        assertTrue(fromSettings.isFinishing());
    }
}
