package ranges;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

/**
 * A range of values of type `Int`.
 */
public final class IntRange extends IntProgression {

    public static final Companion Companion = new Companion(null);
    /**
     * Empty because first 1 is greater than last 0.
     */
    private static final IntRange EMPTY = new IntRange(1, 0);

    /**
     * Creates a range from the specified [start] and [endInclusive] values.
     */
    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    /**
     * Checks if the specified [value] belongs to this range.
     */
    public boolean contains(int value) {
        // Both ends are inclusive; an empty range contains no value because first > last.
        return getFirst() <= value && value <= getLast();
    }

    /**
     * Companion object of [IntRange] class.
     */
    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // All empty ranges are equal whatever their bounds, so 5..1 equals 1..0.
            if (!isEmpty() || !((IntRange) other).isEmpty()) {
                if (getFirst() != ((IntRange) other).getFirst() || getLast() != ((IntRange) other).getLast()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            // Every empty range hashes to -1, matching equals; for example 2..5 hashes to 2 * 31 +
            // 5 = 67.
            return -1;
        }
        return (getFirst() * 31) + getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }
}
