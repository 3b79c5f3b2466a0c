/*
 * Maps one device's download record to and from the database: the empty constructor serves
 * reading, and toMap serves writing.
 */
package alw.phone.pojo;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads of one device, kept under its device id in the user video count reference.
 */
public class UserVideoCount {
    private Long createDate;
    private int downloadCount;
    private String email;
    private Long lastDownloadedTime;
    private Long modifiedDate;
    private int totalCreditTokens;

    /**
     * Needed by getValue to build the object before it fills in the fields.
     */
    public UserVideoCount() {
    }

    public UserVideoCount(Long createDate, int downloadCount, String email, Long lastDownloadedTime, Long modifiedDate,
                          int totalCreditTokens) {
        this.createDate = createDate;
        this.downloadCount = downloadCount;
        this.email = email;
        this.lastDownloadedTime = lastDownloadedTime;
        this.modifiedDate = modifiedDate;
        this.totalCreditTokens = totalCreditTokens;
    }

    /**
     * toMap writes all six fields, including createDate, email and modifiedDate, which have no
     * getter here.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("createDate", createDate);
        // The int counts are always present, as 0 when unset; the Long and String entries can be
        // null.
        result.put("downloadCount", downloadCount);
        result.put("email", email);
        result.put("lastDownloadedTime", lastDownloadedTime);
        result.put("modifiedDate", modifiedDate);
        result.put("totalCreditTokens", totalCreditTokens);

        return result;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public Long getLastDownloadedTime() {
        return lastDownloadedTime;
    }

    public int getTotalCreditTokens() {
        return totalCreditTokens;
    }
}
