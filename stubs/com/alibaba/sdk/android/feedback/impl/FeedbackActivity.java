// Stand-in for the feedback screen of Alibaba's feedback SDK, opened by FeedbackAPI: a text box and
// a send button that closes the screen once something is written (the SDK's cloud, where the real
// screen delivers it, is not reached here).
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(this);
        text.setMinLines(5);
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.getText().length() > 0) {
                    finish();
                }
            }
        });
        layout.addView(text);
        layout.addView(send);
        setContentView(layout);
    }
}
