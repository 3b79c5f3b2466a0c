// Stand-in for the Android support library's android.support.v4.app.FragmentManager: wraps a
// platform android.app.FragmentManager and maps its fragments back to the support fragments they
// drive.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

    final android.app.FragmentManager fm;

    FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fm.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        // A plain platform fragment found here gives null.
        return Fragment.of(fm.findFragmentById(id));
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.of(fm.findFragmentByTag(tag));
    }

    /** The added support fragments, in the order they were added. */
    public List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        for (android.app.Fragment f : fm.getFragments()) {
            Fragment s = Fragment.of(f);
            if (s != null)
                list.add(s);
        }
        return list;
    }

    public int getBackStackEntryCount() {
        return fm.getBackStackEntryCount();
    }

    public void popBackStack() {
        fm.popBackStack();
    }

    public boolean popBackStackImmediate(String name, int flags) {
        return fm.popBackStackImmediate(name, flags);
    }

    // Wrappers of one platform manager are equal (glide keys its pending fragments by manager).
    @Override
    public boolean equals(Object o) {
        return o instanceof FragmentManager && ((FragmentManager) o).fm == fm;
    }

    @Override
    public int hashCode() {
        return fm.hashCode();
    }
}
