package rowgrid

/** Row payload that asks only for the position-dependent state (borders, dividers) to be redrawn. */
internal object RefreshMarker
