/*
 * Chooses what to call on the source from the runtime type of the state given at construction. An
 * r_2 state forwards its c() value to source.a, and an e_2 state forwards its b() value to
 * source.b. Any other state type makes dispatch throw.
 */
package app.dispatch;

import h6.e_2;
import h6.i_2;
import h6.r_2;

public final class StateDispatcher implements Dispatcher {
    public final i_2 state;
    public final DispatchSource source;

    public StateDispatcher(DispatchSource source, i_2 state) {
        this.source = source;
        this.state = state;
    }

    @Override
    public void dispatch() {
        // The r_2 test runs first, so a state that matched both types would take this branch.
        if (this.state instanceof r_2) {
            this.source.a(((r_2) this.state).c());
        } else if (this.state instanceof e_2) {
            this.source.b(((e_2) this.state).b());
        } else {
            // A state of neither type is rejected here instead of being silently ignored.
            throw new ro.r_2();
        }
    }

    public static final class StateDispatcherFactory implements DispatcherFactory {
        @Override
        public Dispatcher create(DispatchSource source, i_2 state) {
            return new StateDispatcher(source, state);
        }
    }
}
