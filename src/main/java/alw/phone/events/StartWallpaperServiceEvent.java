/*
 * Message object carrying a single path string from its constructor to getPath.
 */
package alw.phone.events;

public class StartWallpaperServiceEvent {

    String path;

    public StartWallpaperServiceEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
