package alw.phone.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.ArrayList;

public class GoogleAccountHelper {

    /**
     * Returns the names (e-mail addresses) of the Google accounts on the device.
     */
    public static ArrayList<String> getAttachedAccountList(Context context) {
        ArrayList<String> accountList = new ArrayList<>();
        // Only accounts of type "com.google" are listed. The list is empty when there are none.
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            accountList.add(account.name);
        }
        return accountList;
    }
}
