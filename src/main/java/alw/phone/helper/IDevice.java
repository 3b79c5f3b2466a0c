/*
 * Names the short wallpaper videos for each phone and tablet size and orientation; DeviceHelper
 * returns one of these for a camcorder quality.
 */
package alw.phone.helper;

/**
 * Interface meant for device.
 */
public interface IDevice {

    String TAG = "Device";
    String XLARGE_PHONE = "video1080pShortPortrait";
    String LARGE_PHONE = "video720pShortPortrait";
    String SMALL_PHONE = "video480pShort";
    String LARGE_TABS = "video1080pShortLandscape";
    String LARGE_TABS_PORTRAIT = "video1080pShortPortrait";
    String SMALL_TABS = "video720pShortLandscape";
    String SMALL_TABS_PORTRAIT = "video720pShortPortrait";




}
