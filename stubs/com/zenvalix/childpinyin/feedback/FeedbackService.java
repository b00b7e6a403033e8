package com.zenvalix.childpinyin.feedback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the feedback server, which is not rebuilt here. Sent texts are kept in memory,
 * in the order they were sent, in a list a test can read (and clear).
 */
public final class FeedbackService {

    private static final List<String> SENT_TEXTS = new ArrayList<>();

    private FeedbackService() {
    }

    public static void send(String text) {
        SENT_TEXTS.add(text);
    }

    public static List<String> getSentTexts() {
        return SENT_TEXTS;
    }
}
