// Stand-in for the Answers analytics service: an event about a piece of content, named and
// identified.
package com.crashlytics.android.answers;

abstract class ContentEvent<T extends ContentEvent<T>> extends AnswersEvent<T> {

    ContentEvent(String name) {
        super(name);
    }

    public T putContentName(String contentName) {
        return putCustomAttribute("contentName", contentName);
    }

    public T putContentId(String contentId) {
        return putCustomAttribute("contentId", contentId);
    }
}
