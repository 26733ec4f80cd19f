package eventbus

/** The EventBus topic of a page: real-time data for the page is posted to it. */
object PageTopics {
    fun pageTopic(pageId: String): String = "page:$pageId"
}
