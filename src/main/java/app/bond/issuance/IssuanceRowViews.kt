/*
 * Extension properties that give the generated views of five issuance row bindings names the
 * adapters use. Most getters return a binding field. The rest call findViewById on the binding's
 * root on every read, so they depend on that id existing in the inflated layout. The credit-bond
 * item's six rows are themselves RowItemLayoutBinding values, so the first block's names also
 * apply inside them.
 */
package app.bond.issuance

import android.view.View
import android.widget.TextView
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.LayoutIssuanceCreditBondHsItemBinding
import com.melretra.qeubee.mobile.databinding.LayoutIssuanceCreditBondItemBinding
import com.melretra.qeubee.mobile.databinding.LayoutIssuanceLocalBondHsItemBinding
import com.melretra.qeubee.mobile.databinding.LayoutIssuanceLocalBondItemBinding
import com.melretra.qeubee.mobile.databinding.RowItemLayoutBinding
import app.resources.ResourceIds2

// The issuance adapters name the row bindings' views by what they show; these are the views the
// bindings hold, in their order.

val RowItemLayoutBinding.firstText: TextView get() = tvK
/**
 * The left value is a binding field. The right title and value below are looked up by ResourceIds2
 * ids on each access, with nothing cached.
 */
val RowItemLayoutBinding.tvLeftValue: TextView get() = tvMaturity
val RowItemLayoutBinding.thirdText: TextView get() = root.findViewById(ResourceIds2.tv_right_title)
val RowItemLayoutBinding.tvRightValue: TextView get() = root.findViewById(ResourceIds2.tv_right_value)

/**
 * A name and the view it reads can differ in meaning: tvEntCor reads valueText. Only this mapping
 * ties them together, so a renamed layout id must be changed here too.
 */
val LayoutIssuanceLocalBondItemBinding.tvShortName: TextView get() = titleText
val LayoutIssuanceLocalBondItemBinding.tvFundProperty: TextView get() = subtitleText
val LayoutIssuanceLocalBondItemBinding.tvEntCor: TextView get() = valueText
val LayoutIssuanceLocalBondItemBinding.tvBondCodePar: TextView get() = dateText
val LayoutIssuanceLocalBondItemBinding.tvInitiatePrediction: TextView get() = statusText

/**
 * hs takes its type from the binding field, unlike the TextView-typed names around it.
 */
val LayoutIssuanceLocalBondHsItemBinding.hs get() = scrollView
val LayoutIssuanceLocalBondHsItemBinding.labelDate: TextView get() = label1
val LayoutIssuanceLocalBondHsItemBinding.name: TextView get() = label2
val LayoutIssuanceLocalBondHsItemBinding.code: TextView get() = label3
val LayoutIssuanceLocalBondHsItemBinding.time: TextView get() = label4
val LayoutIssuanceLocalBondHsItemBinding.type: TextView get() = label5
val LayoutIssuanceLocalBondHsItemBinding.nature: TextView get() = label6
/**
 * label7 gets no name here, so term reads label8.
 */
val LayoutIssuanceLocalBondHsItemBinding.term: TextView get() = label8
val LayoutIssuanceLocalBondHsItemBinding.scale: TextView get() = label9
val LayoutIssuanceLocalBondHsItemBinding.duration: TextView get() = label10
val LayoutIssuanceLocalBondHsItemBinding.predict: TextView get() = label11
/**
 * label12 is skipped as well, so medium reads label13.
 */
val LayoutIssuanceLocalBondHsItemBinding.medium: TextView get() = label13
val LayoutIssuanceLocalBondHsItemBinding.rate: TextView get() = label14
val LayoutIssuanceLocalBondHsItemBinding.marginMultiple: TextView get() = label15
val LayoutIssuanceLocalBondHsItemBinding.allMultiple: TextView get() = label16
val LayoutIssuanceLocalBondHsItemBinding.dot: TextView get() = label17
val LayoutIssuanceLocalBondHsItemBinding.interval: TextView get() = label18
val LayoutIssuanceLocalBondHsItemBinding.system: TextView get() = label19

/**
 * textView2 and textView6 of this binding get no names here.
 */
val LayoutIssuanceCreditBondItemBinding.tvShortName: TextView get() = textView1
val LayoutIssuanceCreditBondItemBinding.tvNewBondSpeculationValue: TextView get() = textView3
val LayoutIssuanceCreditBondItemBinding.tvBondCodePar: TextView get() = textView4
val LayoutIssuanceCreditBondItemBinding.tvIssuerName: TextView get() = textView5
val LayoutIssuanceCreditBondItemBinding.tvInitiatePrediction: TextView get() = textView7
/**
 * These return nested row bindings, so the names in the first block apply to them. For example,
 * rowPeriodDate.tvLeftValue reads rowItem1's tvMaturity.
 */
val LayoutIssuanceCreditBondItemBinding.rowPeriodDate: RowItemLayoutBinding get() = rowItem1
val LayoutIssuanceCreditBondItemBinding.rowRatePlanned: RowItemLayoutBinding get() = rowItem2
val LayoutIssuanceCreditBondItemBinding.rowMultipleFundraising: RowItemLayoutBinding get() = rowItem3
val LayoutIssuanceCreditBondItemBinding.rowVenueBookRunner: RowItemLayoutBinding get() = rowItem4
val LayoutIssuanceCreditBondItemBinding.rowNew: RowItemLayoutBinding get() = rowItem5
val LayoutIssuanceCreditBondItemBinding.rowPredictionClosing: RowItemLayoutBinding get() = rowItem6
/**
 * Looked up through R.id, not ResourceIds2, on every read.
 */
val LayoutIssuanceCreditBondItemBinding.remind: View get() = root.findViewById(R.id.remind)
val LayoutIssuanceCreditBondItemBinding.clComposeViewGroup: View get() = root.findViewById(R.id.clComposeViewGroup)

/**
 * Shares the name hs with the local-bond scroll binding; the receiver type tells the two apart.
 */
val LayoutIssuanceCreditBondHsItemBinding.hs get() = scrollView
val LayoutIssuanceCreditBondHsItemBinding.name: TextView get() = textView1
val LayoutIssuanceCreditBondHsItemBinding.code: TextView get() = textView2
/**
 * textView3 is skipped, so type reads textView4.
 */
val LayoutIssuanceCreditBondHsItemBinding.type: TextView get() = textView4
val LayoutIssuanceCreditBondHsItemBinding.term: TextView get() = textView5
val LayoutIssuanceCreditBondHsItemBinding.scale: TextView get() = textView6
/**
 * textView7 is skipped, so newPredict reads textView8.
 */
val LayoutIssuanceCreditBondHsItemBinding.newPredict: TextView get() = textView8
val LayoutIssuanceCreditBondHsItemBinding.duration: TextView get() = textView9
val LayoutIssuanceCreditBondHsItemBinding.predict: TextView get() = textView10
val LayoutIssuanceCreditBondHsItemBinding.tip: TextView get() = textView11
val LayoutIssuanceCreditBondHsItemBinding.medium: TextView get() = textView12
val LayoutIssuanceCreditBondHsItemBinding.similar: TextView get() = textView13
val LayoutIssuanceCreditBondHsItemBinding.allMultiple: TextView get() = textView14
val LayoutIssuanceCreditBondHsItemBinding.spread: TextView get() = textView15
val LayoutIssuanceCreditBondHsItemBinding.way: TextView get() = textView16
val LayoutIssuanceCreditBondHsItemBinding.manager: TextView get() = textView17
val LayoutIssuanceCreditBondHsItemBinding.place: TextView get() = textView18
val LayoutIssuanceCreditBondHsItemBinding.issuer: TextView get() = textView19
val LayoutIssuanceCreditBondHsItemBinding.rating: TextView get() = textView20
/**
 * textView21 is skipped, so endTime reads textView22.
 */
val LayoutIssuanceCreditBondHsItemBinding.endTime: TextView get() = textView22
