package ranges;

import kotlin.ranges.IntProgression;

class RangesKt {

    /**
     * Returns the larger of two values.
     */
    public static int coerceAtLeast(int a, int b) {
        return a >= b ? a : b;
    }

    /**
     * Returns the smaller of two values.
     */
    public static int coerceAtMost(int a, int b) {
        return a <= b ? a : b;
    }

    /**
     * Returns the smaller of two values.
     */
    public static long coerceAtMost(long a, long b) {
        return a <= b ? a : b;
    }

    /**
     * Returns the larger of two values.
     */
    public static long coerceAtLeast(long a, long b) {
        return a >= b ? a : b;
    }

    /**
     * Returns a progression from this value down to the specified [to] value with the step -1.
     */
    public static IntProgression downTo(int i, int to) {
        // Counts down with step -1; for example downTo(5, 2) spans 5, 4, 3, 2.
        return IntProgression.Companion.fromClosedRange(i, to, -1);
    }
}
