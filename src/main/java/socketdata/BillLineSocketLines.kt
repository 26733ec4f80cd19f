package socketdata

import com.melretra.qeubee.websocket.consumer.data.resp.BillLineSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.BillLineSocketLineBean

/** The pushed line of a bill line message for one term: among its lines, else its single line. */
fun findLineByTerm(bean: BillLineSocketBean, term: String): BillLineSocketLineBean? =
    bean.data?.lines?.firstOrNull { it?.term == term } ?: bean.data?.line?.takeIf { it.term == term }
