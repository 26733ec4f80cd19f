/*
 * Array helpers: shared empty arrays, binary search over a sorted prefix, and rounding of
 * requested array capacities.
 */
package app.util2

object ArrayUtils {
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)
    val EMPTY_INTS = IntArray(0)
    val EMPTY_LONGS = LongArray(0)

    fun areEqual(a: Any?, b: Any?): Boolean = a == b

    /**
     * Searches only the first size elements, which must be ascending. Returns the match index or
     * the complement of the insertion point; for example, 4 in [1, 3, 5] ends with lo at 2 and
     * returns -3.
     */
    fun binarySearchInt(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint non-negative even if lo + hi overflows.
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            when {
                midVal < value -> lo = mid + 1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        return lo.inv()
    }

    fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            when {
                midVal < value -> lo = mid + 1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        return lo.inv()
    }

    fun idealArraySize(requestedSize: Int): Int {
        for (i in 4..31) {
            // Returns the smallest value of the form 2^i - 12 that is at least requestedSize: 20
            // stays 20, and 21 becomes 52.
            val candidate = (1 shl i) - 12
            if (requestedSize <= candidate) return candidate
        }
        return requestedSize
    }

    fun idealIntArraySize(size: Int): Int = idealArraySize(size * 4) / 4

    fun idealLongArraySize(size: Int): Int = idealArraySize(size * 8) / 8
}
