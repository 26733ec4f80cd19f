package event

import com.melretra.qeubee.websocket.consumer.data.resp.TorteMexMarkitQuoteSocketBean

/** A batch of overseas-bond quotes pushed over the socket, under the message type it came with. */
data class BatchQuoteEvent(
    val messageType: String,
    val items: List<TorteMexMarkitQuoteSocketBean>,
)
