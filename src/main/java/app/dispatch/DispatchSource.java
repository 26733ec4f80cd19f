/*
 * Declares no members beyond those inherited from j6.a_2. Dispatcher.create and StateDispatcher
 * take it as the target of a dispatch.
 */
package app.dispatch;

public interface DispatchSource extends j6.a_2 {
}
