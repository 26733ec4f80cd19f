/*
 * Keeps an int that setValue replaces only with positive numbers; getValidValue returns it boxed
 * only when all three flags are true and the value lies in 1..maxValue, and otherwise returns
 * null.
 */
package app.counter;

public final class PositiveIntHolder {
    public int value;

    public final void setValue(int value) {
        if (value > 0) {
            this.value = value;
        }
    }

    public final Integer getValidValue(boolean isAtMost, int maxValue, boolean isLaidOut, boolean isInPager) {
        if (!isAtMost || !isLaidOut || !isInPager) {
            return null;
        }
        Integer num = Integer.valueOf(this.value);
        int current = num.intValue();
        // With the default value 0 this is always null. For example, value 5 with maxValue 4 gives
        // null, while 3 with maxValue 4 gives 3.
        if (1 <= current && current <= maxValue) {
            return num;
        }
        return null;
    }
}
