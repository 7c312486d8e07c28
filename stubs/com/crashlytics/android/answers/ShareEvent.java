// Stand-in for the Answers analytics service: the Share event.
package com.crashlytics.android.answers;

public class ShareEvent extends ContentEvent<ShareEvent> {

    public ShareEvent() {
        super("Share");
    }
}
