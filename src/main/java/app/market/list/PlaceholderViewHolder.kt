/*
 * Inflates the quote placeholder layout into a list row holder for the given parent.
 */
package app.market.list

import android.view.ViewGroup
import app.resources.ResourceIdsLayout
import app.ui.holder.BaseViewHolder

class PlaceholderViewHolder(parent: ViewGroup) :
    BaseViewHolder(ResourceIdsLayout.itemQuotePlaceholder, parent)
