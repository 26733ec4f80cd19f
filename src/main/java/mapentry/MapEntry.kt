package mapentry

/** A message type with the list it carries. */
data class MapEntry<K, V>(val key: K, val value: V)
