// Stand-in for the feedback server, which is not rebuilt here: it logs each text sent.
package com.zenvalix.childpinyin.feedback;

import android.util.Log;

public final class FeedbackService {

    private FeedbackService() {
    }

    public static void send(String text) {
        Log.i("FeedbackService", "received: " + text);
    }
}
