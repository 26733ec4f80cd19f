package overseas.bond2

/** The valuation source the market tab shows: Fenics quotes or CDC valuations. */
enum class DataSource { FENICS, CDC }
