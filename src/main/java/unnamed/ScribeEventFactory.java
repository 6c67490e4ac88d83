/*
 * Picks the scribe event type from the click event's client string.
 */
package unnamed;

import java.util.List;

public class ScribeEventFactory {

    public static com.twitter.sdk.android.core.internal.scribe.d create(ClickEvent event, String scribeClient, long tweetId,
                                     String language, String displayType, List<Object> feedbackActions) {

        // Only the "tfw" client gets an event that also receives scribeClient; any other client
        // gets the default event without it. A null client throws NullPointerException in this
        // string switch.
        switch (event.client) {
            case "tfw":
                return new TfwScribeEvent(event, scribeClient, tweetId, language, displayType,
                        feedbackActions);
            default:
                return new DefaultScribeEvent(event, tweetId, language, displayType, feedbackActions);
        }
    }
}
