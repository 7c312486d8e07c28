// Stand-in for the Answers analytics service: the ContentView event.
package com.crashlytics.android.answers;

public class ContentViewEvent extends ContentEvent<ContentViewEvent> {

    public ContentViewEvent() {
        super("ContentView");
    }
}
