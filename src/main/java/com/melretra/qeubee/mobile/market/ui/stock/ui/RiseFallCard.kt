/*
 * Draws a distribution of counts as eleven labeled bars, one per range from the steepest fall to
 * the steepest rise, plus a three-segment bar that splits the total into falls, flat and rises.
 * The constructor inflates one layout and binds every label and bar a single time, so setData can
 * run any time afterwards. setData writes each count to its label and sizes its bar through
 * getBarHeight, using the count and the overall total. It then sums the fall and rise ranges and
 * sets the three segment weights to their shares of that total.
 */
package com.melretra.qeubee.mobile.market.ui.stock.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import v6.DensityUtils.dpToPx
import resources.R

class RiseFallCard(private val context: Context, attributeSet: AttributeSet?): LinearLayout(context, attributeSet) {
    /**
     * The label and bar pairs below are listed in setData's index order, 0 through 10.
     */
    private lateinit var fallMostText: TextView
    private lateinit var fallMostBar: View
    private lateinit var fall7Text: TextView
    private lateinit var fall7Bar: View
    private lateinit var fall75Text: TextView
    private lateinit var fall75Bar: View
    private lateinit var fall53Text: TextView
    private lateinit var fall53Bar: View
    private lateinit var fall30Text: TextView
    private lateinit var fall30Bar: View
    private lateinit var fall0Text: TextView
    private lateinit var zeroBar: View
    private lateinit var rise03Text: TextView
    private lateinit var rise03Bar: View
    private lateinit var rise35Text: TextView
    private lateinit var rise35Bar: View
    private lateinit var rise57Text: TextView
    private lateinit var rise57Bar: View
    private lateinit var rise7Text: TextView
    private lateinit var rise7Bar: View
    private lateinit var riseMostText: TextView
    private lateinit var riseMostBar: View
    /**
     * Summary views: the fall and rise totals, plus the three weighted segments of the split bar.
     */
    private lateinit var fallCountText: TextView
    private lateinit var riseCountText: TextView
    private lateinit var fallBar: View
    private lateinit var balanceBar: View
    private lateinit var riseBar: View


    init {
        orientation = VERTICAL;
        initView()
    }

    // Small counts get fixed step heights; larger ones scale with their share of the total
    private fun getBarHeight(value: Int, allCount: Float): Int {
        // Each threshold is an inclusive upper bound: 50 gives 2 dp and 51 gives 5 dp. Zero and
        // negative counts also get 2 dp. allCount is read only in the last branch.
        return if (value <= 50) {
            dpToPx(2f);
        } else if (value <= 100) {
            dpToPx(5f);
        } else if (value <= 200) {
            dpToPx(10f);
        } else if (value <= 400) {
            dpToPx(15f);
        } else if (value <= 600) {
            dpToPx(20f);
        } else if (value <= 800) {
            dpToPx(25f);
        } else {
            // Above 800, the height is 15 dp plus the value's share of 50 dp, but never less than
            // the 25 dp of the range below. For example, 1000
            // out of 4000 gives dpToPx(15f) plus a quarter of dpToPx(50f).
            maxOf(dpToPx(25f), dpToPx(15f) + (value/allCount * dpToPx(50f)).toInt());
        }
    }

    private fun initView() {
        // Inflated with no parent, so addView below gives it default vertical LinearLayout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_rise_fall, null);
        fallMostText = view.findViewById(R.id.vt_fall_most);
        fallMostBar = view.findViewById(R.id.v_fall_most);
        fall7Text = view.findViewById(R.id.vt_fall_7);
        fall7Bar = view.findViewById(R.id.v_fall_7);
        fall75Text = view.findViewById(R.id.vt_fall_75);
        fall75Bar = view.findViewById(R.id.v_fall_75);
        fall53Text = view.findViewById(R.id.vt_fall_53);
        fall53Bar = view.findViewById(R.id.v_fall_53);
        fall30Text = view.findViewById(R.id.vt_fall_30);
        fall30Bar = view.findViewById(R.id.v_fall_30);
        fall0Text = view.findViewById(R.id.vt_fall_0);
        zeroBar = view.findViewById(R.id.v_zero);
        rise03Text = view.findViewById(R.id.vt_rise_03);
        rise03Bar = view.findViewById(R.id.v_rise_03);
        rise35Text = view.findViewById(R.id.vt_rise_35);
        rise35Bar = view.findViewById(R.id.v_rise_35);
        rise57Text = view.findViewById(R.id.vt_rise_57);
        rise57Bar = view.findViewById(R.id.v_rise_57);
        rise7Text = view.findViewById(R.id.vt_rise_7);
        rise7Bar = view.findViewById(R.id.v_rise_7);
        riseMostText = view.findViewById(R.id.vt_rise_most);
        riseMostBar = view.findViewById(R.id.v_rise_most);

        fallCountText = view.findViewById(R.id.vt_fall_count);
        riseCountText = view.findViewById(R.id.vt_rise_count);
        fallBar = view.findViewById(R.id.v_fall);
        balanceBar = view.findViewById(R.id.v_balance);
        riseBar = view.findViewById(R.id.v_rise);

        addView(view);
    }

    // Counts per range, from the steepest fall to the steepest rise; index 5 is the flat range
    fun setData(datas: List<Int>?) {
        // A null or empty list leaves every label, bar and weight as it was.
        if(!datas.isNullOrEmpty()) {
            try {
                val results = datas.filterNotNull();
                // The total covers every entry, including any past index 10. Bar heights and
                // segment weights are both measured against it.
                val all = results.sum().toFloat();
                // Entries past index 10 get no label or bar, but they still count toward all and
                // toward the rise total below.
                results.forEachIndexed { index, value ->
                    when(index) {
                        0 -> {
                            fallMostText.text = value.toString();
                            val params = fallMostBar.layoutParams;
                            params.height = getBarHeight(value, all);
                            // Setting the params back on the view makes it lay out again at the
                            // new height. The same step follows in each branch.
                            fallMostBar.layoutParams = params;
                        }
                        1 -> {
                            fall7Text.text = value.toString();
                            val params = fall7Bar.layoutParams;
                            params.height = getBarHeight(value, all);
                            fall7Bar.layoutParams = params;
                        }
                        2 -> {
                            fall75Text.text = value.toString();
                            val params = fall75Bar.layoutParams;
                            params.height = getBarHeight(value, all);
                            fall75Bar.layoutParams = params;
                        }
                        3 -> {
                            fall53Text.text = value.toString();
                            val params = fall53Bar.layoutParams;
                            params.height = getBarHeight(value, all);
                            fall53Bar.layoutParams = params;
                        }
                        4 -> {
                            fall30Text.text = value.toString();
                            val params = fall30Bar.layoutParams;
                            params.height = getBarHeight(value, all);
                            fall30Bar.layoutParams = params;
                        }
                        5 -> {
                            fall0Text.text = value.toString();
                            val params = zeroBar.layoutParams;
                            params.height = getBarHeight(value, all);
                            zeroBar.layoutParams = params;
                        }
                        6 -> {
                            rise03Text.text = value.toString();
                            val params = rise03Bar.layoutParams;
                            params.height = getBarHeight(value, all);
                            rise03Bar.layoutParams = params;
                        }
                        7 -> {
                            rise35Text.text = value.toString();
                            val params = rise35Bar.layoutParams;
                            params.height = getBarHeight(value, all);
                            rise35Bar.layoutParams = params;
                        }
                        8 -> {
                            rise57Text.text = value.toString();
                            val params = rise57Bar.layoutParams;
                            params.height = getBarHeight(value, all);
                            rise57Bar.layoutParams = params;
                        }
                        9 -> {
                            rise7Text.text = value.toString();
                            val params = rise7Bar.layoutParams;
                            params.height = getBarHeight(value, all);
                            rise7Bar.layoutParams = params;
                        }
                        10 -> {
                            riseMostText.text = value.toString();
                            val params = riseMostBar.layoutParams;
                            params.height = getBarHeight(value, all);
                            riseMostBar.layoutParams = params;
                        }
                    }
                }

                // These reads need at least six entries. With four, subList(0, 5) throws before
                // the totals are written. The catch below then leaves the per-range labels updated
                // and the totals stale.
                val fallCount = results.subList(0, 5).sum();
                // The flat count joins neither total. It shows only through the balance segment's
                // weight.
                val evenCount = results[5];
                val riseCount = results.subList(6, results.size).sum();
                fallCountText.text = fallCount.toString();
                riseCountText.text = riseCount.toString();
                // The cast requires each segment's parent params to be LinearLayout params.
                // Otherwise the exception is caught below and the weights stay as they were.
                val fallParams = fallBar.layoutParams as LinearLayout.LayoutParams;
                // Because rise covers every index from 6 to the end, the three weights add up to
                // 1. For example, 1200 falls, 100 flat and 2700 rises out of 4000 give weights of
                // 0.3, 0.025 and 0.675.
                fallParams.weight = fallCount / all;
                fallBar.layoutParams = fallParams;
                val balanceParams = balanceBar.layoutParams as LinearLayout.LayoutParams;
                balanceParams.weight = evenCount / all;
                balanceBar.layoutParams = balanceParams;
                val riseParams = riseBar.layoutParams as LinearLayout.LayoutParams;
                riseParams.weight = riseCount / all;
                riseBar.layoutParams = riseParams;
            } catch (e: Exception) {
                // Any failure is only logged. Whatever was set before it stays on screen.
                e.printStackTrace();
            }
        }
    }
}
