// Stand-in for the MaterialDialog class of the material-dialogs library (com.afollestad.material-dialogs),
// whose served build needs the old Android support library. Built on android.app.AlertDialog, with
// the members the project calls: the Builder (title, content, buttons and their callbacks, custom view,
// progress, cancel/dismiss settings) and setContent.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends AlertDialog {
    private final Builder builder;
    private TextView progressContent;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.progress) {
            setView(buildProgressView());
        } else if (builder.customView != null) {
            setView(builder.customView);
        } else if (builder.content != null) {
            setMessage(builder.content);
        }
        // Only positive and negative buttons exist in this stub; the library's builder also has
        // neutralText and onNeutral, which this one lacks, so DialogAction.NEUTRAL is never
        // delivered.
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (DialogInterface.OnClickListener) null);
        }
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
    }

    private View buildProgressView() {
        Context context = builder.context;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(builder.progressHorizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar bar = builder.progressHorizontal
                ? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                : new ProgressBar(context);
        bar.setIndeterminate(builder.progressIndeterminate);
        bar.setMax(builder.progressMax);
        layout.addView(bar);
        progressContent = new TextView(context);
        progressContent.setPadding(builder.progressHorizontal ? 0 : padding, 0, 0, 0);
        progressContent.setText(builder.content);
        layout.addView(progressContent);
        return layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindButton(BUTTON_POSITIVE, DialogAction.POSITIVE, builder.onPositive);
        bindButton(BUTTON_NEGATIVE, DialogAction.NEGATIVE, builder.onNegative);
        if (builder.contentLineSpacing > 0) {
            TextView message = findViewById(android.R.id.message);
            if (message != null) {
                message.setLineSpacing(0, builder.contentLineSpacing);
            }
        }
    }

    /**
     * The callback runs on a click; the dialog is then dismissed unless autoDismiss(false) was set.
     */
    private void bindButton(int which, final DialogAction action, final SingleButtonCallback callback) {
        Button button = getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(MaterialDialog.this, action);
                }
                if (builder.autoDismiss) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Replaces the content text (the text beside the progress indicator for a progress dialog).
     */
    public void setContent(CharSequence content) {
        builder.content = content;
        if (progressContent != null) {
            progressContent.setText(content);
        } else {
            setMessage(content);
        }
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected View customView;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected boolean autoDismiss = true;
        protected float contentLineSpacing;
        protected boolean progress;
        protected boolean progressIndeterminate;
        protected int progressMax;
        protected boolean progressHorizontal;
        protected DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /**
         * @param wrapInScrollView not used: the view is shown as given
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            // With wrapInScrollView set to true, the library places the view inside a ScrollView;
            // this stub always shows the view as given.
            this.customView = view;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Whether a button press dismisses the dialog after its callback (default true).
         */
        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * Line spacing multiplier of the content text.
         */
        public Builder contentLineSpacing(float multiplier) {
            this.contentLineSpacing = multiplier;
            return this;
        }

        /**
         * Makes this a progress dialog: the content text beside a progress indicator.
         */
        public Builder progress(boolean indeterminate, int max) {
            this.progress = true;
            this.progressIndeterminate = indeterminate;
            this.progressMax = max;
            return this;
        }

        /**
         * true: a horizontal bar; false: a spinning circle.
         */
        public Builder progressIndeterminateStyle(boolean horizontal) {
            this.progressHorizontal = horizontal;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
