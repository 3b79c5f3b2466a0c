// Stand-in for the Android support library's android.support.v7.app.AlertDialog: a platform
// AlertDialog that its Builder fills as it goes.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * create returns the same dialog on every call, already filled by each setter, unlike the support
 * library, which builds a new one each time.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        final AlertDialog d;

        public Builder(Context context) {
            d = new AlertDialog(context);
        }

        public Builder setTitle(int titleId) {
            d.setTitle(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            d.setMessage(d.getContext().getText(messageId));
            return this;
        }

        public Builder setView(View view) {
            d.setView(view);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(d.getContext().getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            d.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public AlertDialog create() {
            return d;
        }
    }
}
