/*
 * Provides a two-button message dialog assembled by a nested Builder. Callers set the message and,
 * if they choose, a confirm and a cancel button, each with a title and a listener. create then
 * inflates the layout, wires each button only when its listener was given, and returns the dialog
 * for the caller to show. The dialog never dismisses itself, so the listeners receive it and must
 * close it.
 */
package selrano.github.com.quantangshi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class PublicSingleDialog extends Dialog {
    public PublicSingleDialog(Context context) {
        super(context);
    }

    public PublicSingleDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        /**
         * A title is applied only when its matching listener is set; a title given without a
         * listener is ignored.
         */
        private String Confirm_title,Cancel_title;
        private String message;
        private DialogInterface.OnClickListener confirmButtonClickListener;
        private DialogInterface.OnClickListener cancelButtonClickListener;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder Confirm(String title, DialogInterface.OnClickListener listener) {
            this.Confirm_title = title;
            this.confirmButtonClickListener = listener;
            return this;
        }

        public Builder Cancel(String title, DialogInterface.OnClickListener listener) {
            this.Cancel_title = title;
            this.cancelButtonClickListener = listener;
            return this;
        }



        public PublicSingleDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PublicSingleDialog dialog = new PublicSingleDialog(context, R.style.Dialog);
            // The window type depends on the API level: TYPE_APPLICATION_OVERLAY from Android O
            // onward and TYPE_SYSTEM_ALERT before it. This lets the dialog be shown from a
            // non-activity context, such as the application context LoginActivity passes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // Inflating with a null parent drops the root's own layout params, so match-parent
            // width and wrap-content height are supplied when it is added.
            View rootview = inflater.inflate(R.layout.dialog_public_double,null);
            dialog.addContentView(rootview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView)rootview.findViewById(R.id.message)).setText(message);

            if (confirmButtonClickListener != null) {
                ((TextView)rootview.findViewById(R.id.confirm_btn)).setText(Confirm_title);
                rootview.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives this dialog and BUTTON_POSITIVE; the cancel button
                        // passes BUTTON_NEGATIVE instead.
                        confirmButtonClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (cancelButtonClickListener != null) {
                ((TextView)rootview.findViewById(R.id.cancel_btn)).setText(Cancel_title);
                rootview.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelButtonClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            return dialog;
        }

    }
}
