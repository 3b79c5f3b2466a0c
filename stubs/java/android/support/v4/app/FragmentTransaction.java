// Stand-in for the Android support library's android.support.v4.app.FragmentTransaction: wraps a
// platform android.app.FragmentTransaction, handing it the platform fragment each support fragment
// drives.
package android.support.v4.app;

public class FragmentTransaction {

    final android.app.FragmentTransaction t;

    FragmentTransaction(android.app.FragmentTransaction t) {
        this.t = t;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        t.add(fragment.host, tag);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        t.add(containerViewId, fragment.host, tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        t.remove(fragment.host);
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        t.attach(fragment.host);
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        t.detach(fragment.host);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        t.addToBackStack(name);
        return this;
    }

    public int commit() {
        return t.commit();
    }

    public int commitAllowingStateLoss() {
        return t.commitAllowingStateLoss();
    }

    public void commitNow() {
        t.commitNow();
    }

    public void commitNowAllowingStateLoss() {
        t.commitNowAllowingStateLoss();
    }
}
