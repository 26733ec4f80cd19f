/*
 * Paging load states: three stateless singletons, EndReached, Idle and Loading, plus an abstract
 * Active subtype. Each singleton's equals accepts any instance of its own class, so equality holds
 * by type rather than by identity, and hashCode returns a fixed constant to stay consistent with
 * that equality.
 */
package app.paging;

public interface LoadState {

    public static final class EndReached implements LoadState {
        public static final EndReached INSTANCE = new EndReached();

        @Override
        public String toString() {
            return "EndReached";
        }
        @Override
        public boolean equals(Object o) {
            if (this == o) { return true; }
            if (!(o instanceof EndReached)) { return false; }
            // Any other instance of the same class counts as equal, because these classes carry no
            // fields that could differ.
            return true;
        }
        @Override
        public int hashCode() {
            return 729844628;
        }
    }

    public static final class Idle implements LoadState {
        public static final Idle INSTANCE = new Idle();

        @Override
        public String toString() {
            return "Idle";
        }
        @Override
        public boolean equals(Object o) {
            if (this == o) { return true; }
            if (!(o instanceof Idle)) { return false; }
            return true;
        }
        @Override
        public int hashCode() {
            return 1414217009;
        }
    }

    public static final class Loading implements LoadState {
        public static final Loading INSTANCE = new Loading();

        @Override
        public String toString() {
            return "Loading";
        }
        @Override
        public boolean equals(Object o) {
            if (this == o) { return true; }
            if (!(o instanceof Loading)) { return false; }
            return true;
        }
        @Override
        public int hashCode() {
            return 277088959;
        }
    }

    /**
     * Abstract subtype with no members of its own; it cannot be instantiated directly.
     */
    static abstract class Active implements LoadState {
    }
}
