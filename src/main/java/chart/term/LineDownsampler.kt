/*
 * Reduces a series for plotting by keeping, in each bucket, the points that hold its lowest and
 * highest values, so spikes survive while the point count drops to at most twice maxPoints.
 */
package chart.term

import kotlin.math.min

/**
 * Splits [data] into [maxPoints] buckets and keeps only the minimum and maximum of each bucket,
 * in their original order. Returns [data] itself when nothing would be dropped.
 */
fun <T> downsample(data: List<T>, maxPoints: Int, valueSelector: (T) -> Number): List<T> {
    if (data.size <= maxPoints || maxPoints <= 0) {
        return data
    }

    val result = ArrayList<T>(min(data.size, maxPoints * 2))
    // The bucket width is fractional: 10 points over 4 buckets gives 2.5, so the buckets cover
    // indices 0–1, 2–4, 5–6 and 7–9.
    val blockSize = data.size.toFloat() / maxPoints

    for (i in 0 until maxPoints) {
        val startInd = (i * blockSize).toInt()
        val endInd = min(((i + 1) * blockSize).toInt(), data.size)
        if (startInd >= endInd) {
            continue
        }

        var minVal = valueSelector(data[startInd]).toFloat()
        var maxVal = minVal
        var minIndex = startInd
        var maxIndex = startInd


        for (j in startInd + 1 until endInd) {
            val curVal = valueSelector(data[j]).toFloat()
            if (curVal < minVal) {
                minVal = curVal
                minIndex = j
            }
            if (curVal > maxVal) {
                maxVal = curVal
                maxIndex = j
            }
        }

        // On ties the first index wins, and the min and max points are added in index order so the
        // line's shape is kept.
        if (minIndex == maxIndex) {
            result.add(data[minIndex])
        } else if (minIndex < maxIndex) {
            result.add(data[minIndex])
            result.add(data[maxIndex])
        } else {
            result.add(data[maxIndex])
            result.add(data[minIndex])
        }
    }

    return if (result.size < data.size) result else data
}
