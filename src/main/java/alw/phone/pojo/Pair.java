package alw.phone.pojo;

import java.io.File;
import java.util.Objects;

/**
 * Names a video file by display name and numeric id, with a theme name; equality and hashing use
 * only name and id.
 */
public class Pair {

    String name;
    Long id;
    File videoFile;
    String themeName;

    public Pair(String name, Long id, File vf, String tn) {
        this.name = name;
        this.id = id;
        videoFile = vf;
        themeName = tn;
    }

    public String getName() {
        return name;
    }

    public Long getID() {
        return id;
    }

    public File getPath() {
        return videoFile;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Pair)) return false;

        Pair pair = (Pair) o;

        if (!Objects.equals(id, pair.id)) return false;
        return name.equals(pair.name);

    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // The int product is added to the Long id as a long, then cast back to int; e.g. name hash
        // 97 with id 5 gives 97*31+5 = 3012.
        return (int) (result * 31 + id);
    }

    @Override
    public String toString() {
        return name + " " + id + "  " + videoFile.getAbsolutePath();
    }
}
