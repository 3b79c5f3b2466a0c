/*
 * Runs VideoLiveWallpaper through the binder path the system uses. setUp turns the default display
 * on and gives both renderer shadows a fresh RendererState. showOnHomeScreen binds the service,
 * attaches an engine at 1080 by 1920 and makes it visible. Preferences written through
 * MultiProcessPreferencesHelper before that choose the video path, the renderer and the shuffle
 * timing. The tests then read what the app told the native renderer:
 * ShadowFFMpegInterface.renderer with the GPU setting on, ShadowFFMpegInterfaceDemo2.renderer with
 * it off.
 */
package com.example.myvideowallpaper;

import static alw.phone.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManagerGlobal;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.WindowManager;

import alw.phone.helper.WallpapersUtilsHelper;
import alw.phone.storage.MultiProcessPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The live wallpaper as the system runs it: it binds the service, attaches an engine and shows it. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveWallpaperTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ServiceController<VideoLiveWallpaper> service;
    private IWallpaperEngine engine;

    @Before
    public void setUp() {
        // the screen is on (the engine is visible only then)
        DisplayInfo info = DisplayManagerGlobal.getInstance().getDisplayInfo(Display.DEFAULT_DISPLAY);
        info.committedState = Display.STATE_ON;
        // The edited DisplayInfo is handed back to the shadow display manager's changeDisplay,
        // which is not public, so it is reached through reflection.
        ReflectionHelpers.callInstanceMethod(Shadow.extract(DisplayManagerGlobal.getInstance()), "changeDisplay",
                ClassParameter.from(int.class, Display.DEFAULT_DISPLAY), ClassParameter.from(DisplayInfo.class, info));
        // The shadows' renderer fields are static, so without fresh states a file or frame count
        // left by one test would carry into the next.
        ShadowFFMpegInterface.renderer = new RendererState();
        ShadowFFMpegInterfaceDemo2.renderer = new RendererState();
    }

    /** Binds the wallpaper service, attaches its engine to the home screen and shows it. */
    private void showOnHomeScreen() throws Exception {
        service = Robolectric.buildService(VideoLiveWallpaper.class).create();
        // attach passes a window token, the wallpaper window type, false for not a preview, a 1080
        // by 1920 size, no padding, the default display, the home screen flag and no description.
        // Only attachEngine keeps anything; the other callbacks ignore what they get.
        IWallpaperService.Stub.asInterface(service.get().onBind(new Intent(WallpaperService.SERVICE_INTERFACE))).attach(
                new IWallpaperConnection.Stub() {
                    public void attachEngine(IWallpaperEngine attached, int displayId) {
                        engine = attached;
                    }

                    public void engineShown(IWallpaperEngine shown) {
                    }

                    public ParcelFileDescriptor setWallpaper(String name) {
                        return null;
                    }

                    public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
                    }

                    public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
                    }
                }, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 1080, 1920, new Rect(),
                Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // The engine arrives through attachEngine on the main looper, so engine is null until this
        // settle has run it.
        settle(100);
        engine.setVisibility(true);
        settle(100);
    }

    @Test
    public void playsTheSelectedVideoAndLoadsANewSelection() throws Exception {
        // With the GPU setting on, frames go to FFMpegInterface, and with shuffle off the selected
        // path stays put.
        MultiProcessPreferencesHelper.shuffleOnOff(app, false);
        MultiProcessPreferencesHelper.setGPUType(app, true);
        MultiProcessPreferencesHelper.setSelectedPath(app, "/sdcard/nature/v1");
        showOnHomeScreen();
        RendererState renderer = ShadowFFMpegInterface.renderer;
        assertEquals("/sdcard/nature/v1", renderer.file);
        // 1080 is the width passed to attach.
        assertEquals(1080, renderer.wallWidth);
        // Preview mode is off because attach was told this is not a preview.
        assertFalse(renderer.previewMode);
        int drawn = renderer.framesDrawn;
        settle(400);
        // 8 frames in 400 ms means at least one frame every 50 ms.
        assertTrue(renderer.framesDrawn >= drawn + 8);

        MultiProcessPreferencesHelper.setSelectedPath(app, "/sdcard/city/v3");
        service.withIntent(new Intent(app, VideoLiveWallpaper.class).putExtra("shouldRedraw", true)).startCommand(0, 2);
        // No settle runs before this check, so the new path must load within the start command
        // itself.
        assertEquals("/sdcard/city/v3", renderer.file);

        engine.setVisibility(false);
        settle(100);
        drawn = renderer.framesDrawn;
        settle(400);
        // A hidden engine draws no frames at all, and the second renderer is never given a file.
        assertEquals(drawn, renderer.framesDrawn);
        assertNull(ShadowFFMpegInterfaceDemo2.renderer.file);

        // In the shadow, freeVideo clears renderer.file, so the checks below show that becoming
        // visible loads the selected file again and drawing resumes.
        FFMpegInterface.freeVideo(); // as the GPU screen's demo view does when its surface goes
        engine.setVisibility(true);
        settle(100);
        assertEquals("/sdcard/city/v3", renderer.file);
        assertTrue(renderer.framesDrawn > drawn);
    }

    @Test
    public void withoutGpuUsesTheSecondRendererAndShufflesToTheNextPath() throws Exception {
        // With the GPU setting off, frames go to FFMpegInterfaceDemo2, and shuffle moves to the
        // next saved path every 10000 ms.
        MultiProcessPreferencesHelper.setGPUType(app, false);
        MultiProcessPreferencesHelper.shuffleOnOff(app, true);
        MultiProcessPreferencesHelper.setShuffleAfter(app, 10_000);
        WallpapersUtilsHelper.saveSelectedCategoryPaths(app,
                new ArrayList<>(List.of(new File("/sdcard/nature/v1"), new File("/sdcard/nature/v2"))));
        showOnHomeScreen();
        RendererState renderer = ShadowFFMpegInterfaceDemo2.renderer;
        assertEquals("/sdcard/nature/v1", renderer.file);
        assertTrue(renderer.framesDrawn > 0);
        // The GPU renderer is never given a file on this path.
        assertNull(ShadowFFMpegInterface.renderer.file);

        settle(10_000);
        // After one shuffle interval, v2 replaces v1 both in preferences and in the renderer.
        assertEquals("/sdcard/nature/v2", MultiProcessPreferencesHelper.getSelectedPath(app));
        assertEquals("/sdcard/nature/v2", renderer.file);
    }
}
