/*
 * Provides a Dialog whose nested Builder collects an optional message, up to two button texts with
 * click listeners, and an optional custom view. create() inflates R.layout.dialog, sets its width
 * to 70% of the screen and fills each part or hides it when unset. Setters must be called before
 * create(), which reads the fields only at that point. Each create() builds a new dialog from a
 * fresh layout, and the content view moves into the newest one.
 */
package com.obbetia.mesh.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.mesh.activity.R;

@SuppressLint("HandlerLeak")
public class CustomDialog extends Dialog {

    /**
     * create() uses this constructor with R.style.Dialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * 自定义对话框构建器
     * 
     */
    public static class Builder {
        /**
         * Used to resolve string resources, to get the LayoutInflater and to construct the dialog,
         * so it must be valid before any setter that takes a resource id.
         */
        private Context context;

        private String message;

        private String positiveButtonText;
        private String negativeButtonText;

        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        /**
         * The same View instance is reused by every create() call.
         */
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource must be plain text: getText returns a CharSequence, and the (String) cast
         * throws if that text is styled. The same applies to the button setters.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Supplying text makes the button visible. Supplying a listener also wires clicks to it,
         * with BUTTON_POSITIVE as the "which" argument.
         */
        public Builder setPositiveButton(int positiveButtonText,
                OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Width example: if DensityUtil.getScreenWidth returns 1080, the width becomes (int)(1080
         * * 0.7) = 756. The fractional part is truncated.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog, null);
            RelativeLayout dialog_width_layout = (RelativeLayout) layout.findViewById(R.id.dialog_width_layout);
            ViewGroup.LayoutParams params=dialog_width_layout.getLayoutParams();
            // 对话框宽度为屏幕宽度的70%
            params.width= (int) (DensityUtil.getScreenWidth(context)*0.7);
            dialog_width_layout.setLayoutParams(params);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the confirm button
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                // With text but no listener, the button still shows, but clicking it does nothing.
                // With a listener, the click only calls the listener and does not dismiss the
                // dialog, so the listener must dismiss it if needed.
                if (positiveButtonClickListener != null) {
                    ((layout.findViewById(R.id.positiveButton)))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The final dialog is captured here, so the listener receives
                                    // the exact instance this create() returns.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                // The negative button follows the same rules as the positive one, but reports
                // BUTTON_NEGATIVE.
                if (negativeButtonClickListener != null) {
                    ((layout.findViewById(R.id.negativeButton)))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }
            // The whole button row is hidden only when both texts are null. With one button set,
            // the row stays and only the unset button is hidden.
            if (positiveButtonText == null && negativeButtonText == null) {
            	layout.findViewById(R.id.btn_layout).setVisibility(View.GONE);
            }

            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else {
                // A null message hides the whole message area instead of showing an empty
                // TextView.
                layout.findViewById(R.id.message_layout).setVisibility(View.GONE);
            }
            // set the content view
            if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                // a second create() moves the view out of the dialog it was added to before
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
