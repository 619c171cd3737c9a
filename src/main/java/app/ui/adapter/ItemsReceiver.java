/*
 * Accepts a list of items of type T, or a subtype, through submit.
 */
package app.ui.adapter;

import java.util.List;

public interface ItemsReceiver <T> {
    void submit(List<? extends T> items);
}
