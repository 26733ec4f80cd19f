package overseas.bond.profile

/** An important term's state: yes or no (shown as icons), or a text. */
sealed interface TermStatus {
    data object Yes : TermStatus
    data object No : TermStatus
    data class Text(val value: String) : TermStatus
}
