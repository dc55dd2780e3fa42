// Stand-in for Alibaba's feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI), the
// member this app calls: openFeedbackActivity opens the SDK's feedback screen over the app.
package com.alibaba.sdk.android.feedback.impl;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;

public class FeedbackAPI {

    public static void openFeedbackActivity() {
        // The app never hands the SDK a context, so the screen is started from the running application.
        Application application = ActivityThread.currentApplication();
        Intent intent = new Intent(application, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
