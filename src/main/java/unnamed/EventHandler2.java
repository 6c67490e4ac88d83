/*
 * Receives an event as its source object, name and arguments.
 */
package unnamed;

public interface EventHandler2 extends EventBase  {
    void onEvent(Object obj, String eventName, Object args);
}
