/*
 * Single-method interface that supplies the EventReportContext used when events are reported.
 */
package analytics

/**
 * 事件上报上下文的提供者（应用启动时注册到 EventTracker）
 */
interface EventProvider {
    fun provideContext(): EventReportContext
}
