// Stand-in for the Answers analytics service: an event's name and its attributes, in the order
// they were put. The builders return the event, so calls chain.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {
    final String name;
    final Map<String, String> attributes = new LinkedHashMap<>();

    AnswersEvent(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        // Keeps any key and value unchecked, unlike the real event, which limits their count and
        // length.
        attributes.put(key, value);
        return (T) this;
    }
}
