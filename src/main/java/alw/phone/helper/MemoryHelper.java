package alw.phone.helper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryHelper {

    /**
     * Returns the device's total memory in kB, read from the MemTotal line (the first line) of
     * /proc/meminfo, or 0 when it cannot be read.
     */
    public static long getTotalMemory() {
        long totalMemory = 0;
        BufferedReader reader = null;
        try {
            // Only the first line is read. Every non-digit is stripped from it, which gives
            // 3891784 for the line below.
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            // "MemTotal:        3891784 kB"
            totalMemory = Long.parseLong(reader.readLine().replaceAll("\\D+", ""));
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalMemory;
    }
}
