// Stand-in for the Android support library's android.support.v4.app.DialogFragment: its platform
// fragment is a platform DialogFragment, embedded when added to a container, a dialog when shown.
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {

    public static final int STYLE_NO_FRAME = android.app.DialogFragment.STYLE_NO_FRAME;

    public void setStyle(int style, int theme) {
        host.setStyle(style, theme);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), host.getTheme());
    }

    public Dialog getDialog() {
        return host.getDialog();
    }

    public void show(FragmentManager manager, String tag) {
        host.show(manager.fm, tag);
    }

    public int show(FragmentTransaction transaction, String tag) {
        return host.show(transaction.t, tag);
    }

    public void dismiss() {
        host.dismiss();
    }
}
