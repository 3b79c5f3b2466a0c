package alw.phone.pojo;

/**
 * Width and height of an item in the Available section.
 */
public class AvailableViewDimention {
    private int width;
    private int height;

    /**
     * Stored as given, with no range check.
     */
    public AvailableViewDimention(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
