// Stand-in for the Answers analytics service: the Invite event.
package com.crashlytics.android.answers;

public class InviteEvent extends AnswersEvent<InviteEvent> {

    public InviteEvent() {
        super("Invite");
    }
}
