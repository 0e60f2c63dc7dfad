package ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * An iterator over a progression of values of type `Int`.
 */
public final class IntProgressionIterator extends IntIterator {
    /**
     * Assumes last can be reached from first in whole steps, because nextInt stops only when the
     * value equals last exactly.
     */
    private final int step;
    private final int finalElement;
    private boolean hasNext;
    private int next;

    /**
     * Creates IntProgressionIterator for progression.
     *
     * @param first first value
     * @param last last value
     * @param step steps between values
     */
    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean hasNext = true;
        // Empty when step is positive and first > last, or step is non-positive and first < last;
        // then hasNext is false from the start.
        if (step > 0 ? first > last : first < last) {
            hasNext = false;
        }
        this.hasNext = hasNext;
        this.next = hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        if (value != this.finalElement) {
            // Stopping on equality with last avoids stepping past it, so a range ending at
            // Integer.MAX_VALUE does not wrap around.
            this.next += this.step;
        } else if (this.hasNext) {
            this.hasNext = false;
        } else {
            // Reached only after the last value has been returned.
            throw new NoSuchElementException();
        }
        return value;
    }
}
