// Stand-in for the Answers analytics service: the Rating event.
package com.crashlytics.android.answers;

public class RatingEvent extends ContentEvent<RatingEvent> {

    public RatingEvent() {
        super("Rating");
    }
}
