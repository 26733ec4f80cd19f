package futures

import com.melretra.qeubee.websocket.consumer.data.resp.FutureItem

/**
 * The treasury futures' contracts by kind, as the matrix card's futures rows show them
 * ([home.matrix.MatrixView.bindFutures]: row 0 T, 1 TF, 2 TS, 3 TL); a row shows the kind's main
 * contract (`isMain` "Y").
 */
data class FutureBean(
    val tFutures: List<FutureItem?>? = null,
    val tfFutures: List<FutureItem?>? = null,
    val tsFutures: List<FutureItem?>? = null,
    val tlFutures: List<FutureItem?>? = null,
)
