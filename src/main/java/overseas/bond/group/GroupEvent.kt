package overseas.bond.group

import androidx.annotation.StringRes

/** A message the group dialog shows once. */
data class GroupEvent(@StringRes val message: Int)
