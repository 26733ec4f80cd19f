package strings;

import com.melretra.qeubee.mobile.R;

/** Messages of the bond detail pages. */
public abstract class StringIds {
    public static final int failed_to_get_target_bond = R.string.failed_to_get_target_bond;
}
