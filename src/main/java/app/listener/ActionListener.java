/*
 * Callbacks for text input: each input change, clearing, and submitting a query.
 */
package app.listener;

public interface ActionListener {
    void onInput(String input);
    void onClear();
    void onSubmit(String query);
}
