/*
 * Shows a frameless rate-the-app popup with three choices; each choice writes a preference and
 * closes the popup. Showing the popup resets the stored "ratedialogcounter" to 0. "Not now" sets
 * it to 10, and "never" sets the "ratedialogdontshowagain" flag. onStart and onStop report the
 * popup's opening and closing to the tag manager.
 */
package alw.phone.fragments;

import alw.phone.storage.AlwPreferences;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alive.tagmanager.TagManagerUtils;
import com.lanvalin.free.R;

public class RateDialogFragment extends DialogFragment {

    @InjectView(R.id.rate)
    ImageView rate;

    @InjectView(R.id.alarm)
    ImageView notNow;

    @InjectView(R.id.delete)
    ImageView never;
    int count;

    /**
     * The count travels in the arguments bundle so onCreate can read it back; instances not made
     * here have null arguments, and onCreate would fail.
     */
    public static RateDialogFragment newInstance(int count) {
        RateDialogFragment f = new RateDialogFragment();
        Bundle args = new Bundle();
        args.putInt("count", count);
        f.setArguments(args);
        return f;
    }

    /**
     * Shows the fragment passed in, not the receiver, in a new transaction on the activity's
     * support fragment manager, under the tag "dialog".
     */
    public void showRateDialog(FragmentActivity activity, RateDialogFragment newFragment, int count) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        newFragment.show(ft, "dialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count = getArguments().getInt("count");
        // STYLE_NO_FRAME with theme 0 leaves drawing of the whole popup to the rateapp layout,
        // with no platform frame.
        int style = DialogFragment.STYLE_NO_FRAME;
        int theme = 0;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rateapp, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, so a re-created popup, for example after rotation,
        // writes 0 again.
        AlwPreferences.writeInt(getActivity(), "ratedialogcounter", 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        TagManagerUtils.pushOpenScreenEvent(getActivity().getBaseContext(),"Rate us popup");
    }

    @Override
    public void onStop() {
        super.onStop();
        TagManagerUtils.pushCloseScreenEvent(getActivity().getBaseContext(),"Rate us popup");
    }

    @OnClick(R.id.alarm)
    public void onNotNowButtoClick(){
        // Overwrites the 0 written in onViewCreated before closing.
        AlwPreferences.writeInt(getActivity(), "ratedialogcounter", 10);
        dismiss();
    }

    @OnClick(R.id.rate)
    public void onRateButtoClick(){
        // Dismissed first, then opens the store page for this app's package through a market URI;
        // with no app handling that URI, nothing opens.
        dismiss();
        try {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName())));
        } catch (ActivityNotFoundException e) {
        }
    }

    @OnClick(R.id.delete)
    public void onNeverButtoClick(){
        // Only the flag is written; the counter keeps the 0 set when the popup appeared.
        AlwPreferences.writeBoolean(getActivity(), "ratedialogdontshowagain", true);
        dismiss();
    }
}
