/*
 * Maps each DataSource value to Android resource ids: a label string, a name string, a color and a
 * dimension. Each getter is an exhaustive `when` expression, so adding a DataSource value stops
 * compilation until every mapping gets a branch.
 */
package app.tortemex.market

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import overseas.bond2.DataSource
import dimens.DimenIds
import app.resources.ColorIds
import app.resources.StringIds

@get:StringRes
val DataSource.sourceLabelResId: Int
    get() = when (this) {
        DataSource.CDC -> StringIds.cdcSourceLabel
        DataSource.FENICS -> StringIds.fenicsSourceLabel
    }

@get:StringRes
val DataSource.sourceNameResId: Int
    get() = when (this) {
        DataSource.CDC -> StringIds.cdcSourceName
        DataSource.FENICS -> StringIds.fenicsSourceName
    }

/**
 * Despite its name, this property yields a color resource id.
 */
@get:ColorRes
val DataSource.sourceDescriptionResId: Int
    get() = when (this) {
        DataSource.CDC -> ColorIds.cdcSource
        DataSource.FENICS -> ColorIds.fenicsSource
    }

/**
 * Despite its name, this property yields a dimension resource id.
 */
@get:DimenRes
val DataSource.sourceIconResId: Int
    get() = when (this) {
        DataSource.CDC -> DimenIds.cdcSource
        DataSource.FENICS -> DimenIds.fenicsSource
    }
