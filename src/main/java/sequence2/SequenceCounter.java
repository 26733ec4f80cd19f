/*
 * Keeps two counters that callers compare against with the match methods. Advancing the write
 * counter also advances the read counter. Starting from 0 and 0, advanceWriteSeq returns 1 and
 * leaves both at 1, and advanceReadSeq then returns 2.
 */
package sequence2;

public final class SequenceCounter {
    public long readSeq;
    public long writeSeq;

    public final boolean matchesReadSeq(long seq) {
        return seq == this.readSeq;
    }

    public final boolean matchesWriteSeq(long seq) {
        return seq == this.writeSeq;
    }

    public final long advanceReadSeq() {
        long next = this.readSeq + 1;
        this.readSeq = next;
        return next;
    }

    public final long advanceWriteSeq() {
        // Advancing the write sequence also advances the read sequence
        this.readSeq += 1;
        long next = this.writeSeq + 1;
        this.writeSeq = next;
        return next;
    }
}
