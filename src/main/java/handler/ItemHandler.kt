/*
 * Decodes ItemBean payloads through the PayloadHandler base and, when a bean is handled, resets
 * its read flag.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.ItemBean
import kotlinx.serialization.KSerializer
import net.prilenor.PayloadHandler

class ItemHandler : PayloadHandler() {
    override fun getSerializer(): KSerializer<ItemBean> = ItemBean.serializer()

    override fun getBeanClass(): Class<*> = ItemBean::class.java

    override fun isEnabled(): Boolean = true

    override fun handle(bean: Any?) {
        markAsUnread(bean as ItemBean)
    }

    /**
     * Sets isRead to false on the bean in place, so each handled item is marked unread.
     */
    fun markAsUnread(bean: ItemBean) {
        bean.isRead = false
    }
}
