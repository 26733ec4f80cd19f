package groupdialog

/** Which favourites a group dialog manages: bond groups or stock groups. */
enum class GroupSelectType {
    BOND,
    STOCK
}
