/*
 * Callback contract that receives a single ResultEvent through accept.
 */
package app.callbacks2;

import events.ResultEvent;

public interface ResultConsumer {
    void accept(ResultEvent event);
}
