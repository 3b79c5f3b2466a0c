/*
 * Carries one subscription record (email, product id, status, date and purchase token) and prints
 * itself as JSON.
 */
package alw.phone.pojo;

import com.google.gson.Gson;

public class SubscriptionBean{

    /*
    * Email ID
    * Theme ID / Product ID
    * Purchase Status
    * Purchase Date
    * Purchase Token*/

    String EmailID;
    String ThemeID;
    String Status;
    String Date;
    String PurchaseToken;

    public SubscriptionBean(String emailID, String productID, String status, String date, String purchToken)
    {
        this.EmailID=emailID;
        this.ThemeID=productID;
        this.Status=status;
        this.Date=date;
        this.PurchaseToken=purchToken;
    }

    @Override
    public String toString() {
        Gson gson= new Gson();
        // Gson names JSON keys after the Java fields, so output uses EmailID, ThemeID, Status,
        // Date and PurchaseToken, with the product id under ThemeID.
        return gson.toJson(this).toString();
    }
}
