package overseas.bond.group

/** How the group dialog opens: the group directory to manage, or the groups a bond belongs to. */
enum class GroupMode { DIRECTORY, MEMBERSHIP }
