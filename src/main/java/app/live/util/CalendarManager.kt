/*
 * Writes live-broadcast reminders into the device calendar through CalendarContract, and removes
 * them again. addLiveEvent rejects a bean whose time cannot be parsed or lies in the past.
 * insertEvent then writes a one-hour event to the first visible writable calendar and adds a
 * 15-minute alert. The new event id is saved in PreferenceStore under a key built from the bean
 * id. removeLiveEvent reads that key to delete the same event and then clears it. Exceptions from
 * parsing and from the content resolver are caught and logged, and the caller gets false or -1.
 */
package app.live.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import android.util.Log
import app.util.CommonUtils
import app.util.PreferenceStore
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import java.util.TimeZone

/**
 * 日历事件管理器
 *
 * 使用CalendarContract实现
 */
object CalendarManager {

    /**
     * Log tag shared by every log call in this object.
     */
    private const val TAG = "CalendarManager"

    /**
     * 添加直播预约到日历
     */
    fun addLiveEvent(context: Context, bean: LiveHotBean?): Boolean {
        // A null bean fails silently, without logging.
        if (bean == null) return false

        Log.d(TAG, "准备添加日历事件: ${bean.title}")

        // 1. 解析开始时间
        val startTime = try {
            // Any exception from parsing ends the whole call with false. No event is inserted.
            CommonUtils.parseToMillis(bean.dateTime)
        } catch (e: Exception) {
            Log.e(TAG, "解析dateTime失败: ${bean.dateTime}", e)
            return false
        }
        // A non-positive result is treated as an unusable time.
        if (startTime <= 0) return false

        val now = System.currentTimeMillis()
        // Only future start times are accepted. A start exactly equal to now is also rejected.
        if (startTime <= now) return false

        // 2. 构建事件标题和描述
        val title = "直播提醒——${bean.title ?: ""}"
        // A null title or content becomes empty, so the event title is then just the prefix.
        val description = bean.content ?: ""
        // The event end is start plus 3600000 ms. For example, a broadcast starting at 20:00 ends
        // at 21:00 in the calendar.
        val duration = 60 * 60 * 1000L // 1小时 = 3600000ms

        // Returns -1 on any failure: no calendar found, a null insert URI or an exception.
        val eventId = insertEvent(context, title, description, startTime, duration)

        // Only a positive id is stored. A second successful add for the same bean id replaces the
        // stored id with the new event's id.
        if (eventId > 0) {
            // 3. 持久化 eventId
            PreferenceStore.getInstance().putLong("calendar_event_${bean.id}", eventId)

            Log.d(TAG, "日历事件创建成功: eventId=$eventId")
            return true
        } else {
            Log.e(TAG, "日历事件创建失败")
            return false
        }
    }

    /**
     * 插入日历事件
     *
     * @param context 上下文
     * @param title 标题
     * @param description 描述
     * @param startTime 开始时间（毫秒时间戳）
     * @param duration 持续时间（毫秒）
     * @return 日历事件ID，失败返回-1
     */
    fun insertEvent(
        context: Context,
        title: String,
        description: String,
        startTime: Long,
        duration: Long
    ): Long {
        // Any exception while querying or inserting becomes -1 for the caller.
        try {
            // 1. 查询日历ID
            val calendarId = queryCalendarId(context)
            // -1 is the sentinel queryCalendarId returns when no suitable calendar exists or its
            // query throws.
            if (calendarId == -1L) {
                Log.e(TAG, "未找到可用的日历")
                return -1
            }

            // 2. 构建插入数据
            val values = ContentValues().apply {
                // Start and end are epoch milliseconds, as the Events columns expect.
                put(CalendarContract.Events.DTSTART, startTime)
                put(CalendarContract.Events.DTEND, startTime + duration)
                put(CalendarContract.Events.TITLE, title)
                put(CalendarContract.Events.DESCRIPTION, description)
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                // The calendar provider requires an event time zone for events that are not
                // all-day, so the device default is supplied.
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                // 私有事件
                put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE)
                // 不透明事件（busy）
                put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
            }

            // 3. 插入事件
            val uri: Uri? = context.contentResolver.insert(
                CalendarContract.Events.CONTENT_URI,
                values
            )

            // The provider returns the new row's URI with the event id as its last path segment. A
            // null URI or a non-numeric segment gives -1.
            val eventId = uri?.lastPathSegment?.toLongOrNull() ?: -1


            // 4. 添加提醒（提前15分钟）
            if (eventId > 0) {
                // addReminder catches its own errors, so an event whose reminder fails is still
                // returned as created.
                addReminder(context, eventId, 15)
            }

            return eventId
        } catch (e: Exception) {
            Log.e(TAG, "创建日历事件失败: ${e.message}", e)
            return -1
        }
    }

    /**
     * 添加提醒
     */
    fun addReminder(context: Context, eventId: Long, minutesBefore: Int) {
        // Errors are only logged. The method returns nothing, so callers cannot tell whether the
        // reminder was added.
        try {
            val values = ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, eventId)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                // The alert fires this many minutes before DTSTART.
                put(CalendarContract.Reminders.MINUTES, minutesBefore)
            }
            context.contentResolver.insert(
                CalendarContract.Reminders.CONTENT_URI,
                values
            )
            // Logged whenever insert did not throw, whatever URI it returned.
            Log.d(TAG, "添加提醒成功: eventId=$eventId, minutes=$minutesBefore")
        } catch (e: Exception) {
            Log.e(TAG, "添加提醒失败: ${e.message}", e)
        }
    }

    /**
     * 删除日历事件
     */
    fun deleteEvent(context: Context, eventId: Long): Boolean {
        try {
            // Appends the id to the events URI so the delete addresses that single row.
            val uri = CalendarContract.Events.CONTENT_URI.buildUpon()
                .appendPath(eventId.toString())
                .build()

            // True only if a row was removed. An id whose event no longer exists deletes 0 rows
            // and gives false.
            val deletedRows = context.contentResolver.delete(uri, null, null)
            return deletedRows > 0
        } catch (e: Exception) {
            Log.e(TAG, "删除日历事件失败: ${e.message}", e)
        }
        return false
    }

    /**
     * 查询日历ID
     *
     * 查询可见且可写的日历，取第一个
     * @return 日历ID，失败返回-1
     */
    fun queryCalendarId(context: Context): Long {
        try {
            val projection = arrayOf(
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.OWNER_ACCOUNT
            )

            // 查询条件：可见 + 有写入权限
            val selection = "${CalendarContract.Calendars.VISIBLE} = 1 AND " +
                    "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ${CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR}"

            // No selection arguments are needed because the selection is built from constants. The
            // access-level filter keeps only calendars that can accept new events.
            val cursor = context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                projection,
                selection,
                null,
                null
            )

            // use closes the cursor on every path, including the early return from inside the
            // block.
            cursor?.use {
                // No sort order is passed, so the calendar picked is whichever row the provider
                // returns first.
                if (it.moveToFirst()) {
                    val id = it.getLong(it.getColumnIndexOrThrow(CalendarContract.Calendars._ID))
                    Log.d(TAG, "使用日历ID: $id")
                    return id
                }
            }

            // Reached when the cursor is null or has no rows.
            Log.w(TAG, "未找到可用的日历")
            return -1
        } catch (e: Exception) {
            Log.e(TAG, "获取日历ID失败: ${e.message}", e)
            return -1
        }
    }

    /**
     * 从日历删除直播预约
     */
    fun removeLiveEvent(context: Context, bean: LiveHotBean?): Boolean {
        if (bean == null) return false

        // 1. 从持久化存储获取 eventId
        val eventId = PreferenceStore.getInstance().getLong("calendar_event_${bean.id}", -1L)

        // The default -1 means the bean was never added, or its event has already been removed.
        if (eventId <= 0) {
            Log.w(TAG, "未找到对应的日历事件")
            return false
        }

        // 2. 删除日历事件
        if (deleteEvent(context, eventId)) {
            // 3. 清除持久化的 eventId
            PreferenceStore.getInstance().remove("calendar_event_${bean.id}")

            Log.d(TAG, "日历事件删除成功: eventId=$eventId")
            return true
        } else {
            // The stored id is kept when deletion fails, so the key stays until a delete succeeds.
            Log.e(TAG, "日历事件删除失败: eventId=$eventId")
            return false
        }
    }
}
