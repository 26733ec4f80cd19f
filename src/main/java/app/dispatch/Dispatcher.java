/*
 * A Dispatcher performs one action through dispatch(), and a nested factory builds dispatchers
 * from a DispatchSource and an i_2 state. The factory's default implementation produces
 * StateDispatcher instances.
 */
package app.dispatch;

import h6.i_2;

public interface Dispatcher {
    void dispatch();

    public interface DispatcherFactory {
        /**
         * The holder class declares no members of its own, so Companion only exposes that
         * singleton instance.
         */
        public static final DispatcherFactoryHolder Companion = DispatcherFactoryHolder.INSTANCE;
        /**
         * Callers that have no factory of their own can use this one, which wraps each source and
         * state pair in a new StateDispatcher.
         */
        public static final DispatcherFactory DEFAULT_FACTORY = new StateDispatcher.StateDispatcherFactory();

        Dispatcher create(DispatchSource source, i_2 state);

        public static final class DispatcherFactoryHolder {
            public static final DispatcherFactoryHolder INSTANCE = new DispatcherFactoryHolder();
        }
    }
}
