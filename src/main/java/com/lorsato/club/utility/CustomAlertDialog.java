/*
 * Builds a themed alert dialog whose message is a selectable, link-aware TextView and whose
 * positive and negative buttons report back through a DialogCallback. configure must be called
 * after construction and before the dialog is shown, because it sets the title bar, the content
 * view and the buttons. The dialog is its own button listener, so onClick passes positive and
 * negative presses to the callback along with the stored payload. onBackPressed forwards a back
 * press only when several flags are all set.
 */
package com.lorsato.club.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.widget.TextView;

import com.lorsato.jito.R;

public class CustomAlertDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private Context context = null;
    private DialogCallback callback = null;
    private boolean autoDismiss = false;
    private boolean hasPositive = false, hasNegative = false;
    private Object payload = null;

    public CustomAlertDialog(Context context) {
        super(context, R.style.Theme_MyAlertDialog);
        this.context = context;
    }

    public void configure(int icon, String title, String message, boolean withPositive, String positiveValue, boolean withNegative, String negativeValue, boolean autoDismiss, Object payload, DialogCallback callback) {
        this.callback = callback;
        this.autoDismiss = autoDismiss;
        this.payload = payload;
        // An empty or null title removes the title bar instead of showing a blank one.
        if (TextUtils.isEmpty(title)) {
            this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            this.setTitle(com.lorsato.club.utility.FontUtils.applyFont(context, title, "Roboto_Medium.ttf"));
        }
        this.setCancelable(true);
        // A back press can cancel the dialog, but a touch outside it cannot.
        this.setCanceledOnTouchOutside(false);
        this.setIcon(icon);

        TextView message_text_view = new TextView(this.getContext());
        message_text_view.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Regular.ttf"));
        message_text_view.setAutoLinkMask(Linkify.ALL);
        message_text_view.setMovementMethod(LinkMovementMethod.getInstance());
        message_text_view.setTextSize(18f);
        message_text_view.setTextIsSelectable(true);

        // 10 dp is converted to pixels for this screen, for example 20 px at a density of 2.0. The
        // bottom edge gets no padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getContext().getResources().getDisplayMetrics());
        message_text_view.setPadding(padding, padding, padding, 0);
        message_text_view.setText(message + "");
        this.setView(message_text_view);

        this.hasPositive = withPositive;
        if (this.hasPositive == true) {
            // Passing this as the listener sends the click to onClick below. A button is added
            // only when its flag is true.
            this.setButton(BUTTON_POSITIVE, FontUtils.applyFont(context, positiveValue + "", "Roboto_Regular.ttf"), this);
        }
        this.hasNegative = withNegative;
        if (this.hasNegative == true) {
            this.setButton(BUTTON_NEGATIVE, FontUtils.applyFont(context, negativeValue + "", "Roboto_Regular.ttf"), this);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i("Club", "Alert Dialog onBackPressed");
        // The callback hears of a back press only when autoDismiss, a positive button and a
        // callback are all present. By then super has already handled the back press.
        if (this.autoDismiss == true && this.hasPositive == true && this.callback != null) {
            this.callback.onBackDismissed(this.autoDismiss, this.payload);
        }

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A neutral button, or any other index, falls through with no callback.
        if (which == BUTTON_POSITIVE) {
            Log.i("Club", "Alert Dialog BUTTON_POSITIVE");
            if (this.callback != null) {
                // The positive path passes autoDismiss along with the payload; the negative path
                // passes only the payload.
                this.callback.onPositiveClick(this.autoDismiss, this.payload);
            }
        } else if (which == BUTTON_NEGATIVE) {
            Log.i("Club", "Alert Dialog BUTTON_NEGATIVE");
            if (this.callback != null) {
                this.callback.onNegativeClick(this.payload);
            }
        }
    }
}
