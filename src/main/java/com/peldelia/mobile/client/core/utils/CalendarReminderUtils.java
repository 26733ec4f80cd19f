/*
 * Adds and removes device calendar events, with an alert reminder, through the Android calendar
 * content provider. saveContactEvent and removeContactEvent are the entry points: each first
 * requests calendar read and write permission via the RN activity, then pulls the event fields out
 * of a JSON object and reports the outcome through CalendarHandleCallback. Saving uses the first
 * calendar the provider lists, inserting a local account first when none exists, then inserts the
 * event and a reminder for it. Removing scans every event and deletes those whose title,
 * description, location and minute-precision start and end strings all match.
 */
package com.peldelia.mobile.client.core.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.manager.AppManager;
import com.peldelia.permissiongrant.PermissionGrantManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 功能描述：
 * 传值说明：操作日历，所需参数全部包含在jsonObject中
 * {
 *     "title":"事件标题",
 *     "description":"事件的描述",
 *     "eventLoaction":"事件提醒地址",
 *     "startTime":"指定开始日历时间",
 *     "endTime":"指定结束日历时间",
 *     "minutes":"提前几分钟有提醒",
 *     "daymode":"是否全天，1表示全天，0表示不表示",
 * }
 */
public class CalendarReminderUtils {

    private static final String TAG = "CalendarReminderUtils";
    /**
     * Name, account name, account type and display name describe the calendar that
     * addCalendarAccount inserts; the account name and type are also sent as URI parameters on
     * that insert.
     */
    private static String CALENDARS_NAME = "primetion";

    private static String CALENDARS_ACCOUNT_NAME = "calendar@example.com";

    private static String CALENDARS_ACCOUNT_TYPE = "com.android.peldelia";

    private static String CALENDARS_DISPLAY_NAME = "primeton账户";

    /**
     * Provider URIs for calendars, events and reminders, parsed on each use.
     */
    private static String CALENDER_URL = "content://com.android.calendar/calendars";

    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";

    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * Add A Calendar Account
     *
     * @return accountId, or -1 if the insert failed
     */
    private static long addCalendarAccount(Context context) {
        // The new calendar takes the device's default time zone ID.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();

        value.put(Calendars.NAME, CALENDARS_NAME);
        value.put(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(Calendars.ACCOUNT_TYPE,CALENDARS_ACCOUNT_TYPE);
        value.put(Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(Calendars.VISIBLE, 1);
        value.put(Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(Calendars.CALENDAR_ACCESS_LEVEL,Calendars.CAL_ACCESS_OWNER);
        value.put(Calendars.SYNC_EVENTS, 1);
        value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDER_URL);
        // The calendar provider accepts calendar inserts only from a sync adapter, which is why
        // the URI is marked CALLER_IS_SYNCADAPTER and carries the account name and type.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER,"true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME,CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // A null insert result becomes -1, the failure value checkAndAddCalendarAccount tests for.
        long id = result == null ? -1 : ContentUris.parseId(result);
        return id;
    }

    /**
     * Returns true only when both the event and its reminder rows were inserted. It returns false
     * when no calendar can be found or created, or when either insert yields null.
     */
    public static boolean addCalendarEvent(Context context, String title,String description, boolean isallDay,
                                           String beginStr, String endStr,String eventLoaction, int minutes){
        //First to obtain a calendar account, if not, then add, get again first.
        int calenderID = checkAndAddCalendarAccount(context);
        // A negative id means the provider listed no calendar, even after an attempt to add one.
        if (calenderID < 0) {
            return false;
        }
        //Setting up the begin time
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar beginTime = Calendar.getInstance();
        // Times use the pattern yyyy-MM-dd HH:mm in the device time zone; an unparseable or
        // missing string falls back to the current time instead of failing.
        try {
            beginTime.setTime(sdf.parse(beginStr));
        } catch (ParseException e1) {
            beginTime.setTime(new java.util.Date());
        }
        long start = beginTime.getTime().getTime();
        //End time Settings
        Calendar endTime = Calendar.getInstance();
        try {
            endTime.setTime(sdf.parse(endStr));
        } catch (ParseException e1) {
            endTime.setTime(new java.util.Date());
        }
        long end = endTime.getTime().getTime();
        ContentValues event = new ContentValues();
        //add event
        event.put(Events.TITLE, title);
        event.put(Events.DESCRIPTION, description);
        // The all-day flag is stored as given; start and end are not adjusted for all-day events.
        event.put(Events.ALL_DAY,isallDay);
        event.put(Events.CALENDAR_ID, calenderID);
        event.put(Events.EVENT_LOCATION, eventLoaction);
        event.put(Events.DTSTART, start);
        event.put(Events.DTEND, end);
        event.put(Events.HAS_ALARM, 1);
        // The event time zone is a fixed zone ID, while the parsed millisecond times come from the
        // device's default zone.
        event.put(Events.EVENT_TIMEZONE, "Asia/Shanghai");

        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);
        if (newEvent == null) {
            //The insert failed and ended up not inserting
            return false;
        }
        // insert reminder
        ContentValues values1 = new ContentValues();
        // The reminder is linked through the id at the end of the new event URI; with minutes 15
        // the alert fires 15 minutes before DTSTART.
        values1.put(Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values1.put(Reminders.MINUTES, minutes);
        values1.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        Uri newReminder = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values1);
        // If the reminder insert fails, the event already inserted stays in place and the method
        // reports false.
        return newReminder != null;
    }

    /**
     * Check that the calendar account has been added, there are no calendar accounts created, return to the newly created account accountId
     */
    private static int checkAndAddCalendarAccount(Context context) {
        // Reuses the first listed calendar when one exists, so a calendar is added at most once
        // per empty provider.
        int oldId = checkCalendarAccount(context);
        if ( oldId >= 0 ) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0 ) {
                // After a successful insert the id comes from a fresh query rather than from
                // addId, so it is the first listed calendar's id.
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * Check if there are any calendar accounts, if there are, return the first calendar accountId
     */
    private static int checkCalendarAccount(Context context) {
        // Queries every calendar with all columns and no filter, so the result can belong to any
        // account on the device.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null, null, null, null);
        try {
            if (cursor == null) { //There is no account
                return -1;
            }
            int count = cursor.getCount();
            //There are account, take the first one, return accountId
            if (count > 0) {
                cursor.moveToFirst();
                // The first row's _ID is read as an int; an empty result gives -1.
                return cursor.getInt(cursor.getColumnIndex(Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Remove the calendar events matching the given title, description, location, begin and end time
     */
    public static boolean deleteCalendarEvent(Context context,
                                            String title, String description, boolean isallDay,
                                            String beginStr, String endStr,
                                            String eventLoaction, int minutes){
        // Stays false when nothing matches or the provider returns no cursor.
        boolean result = false;
        ContentResolver EventsResolver = context.getContentResolver();
        final Cursor CursorEvents = EventsResolver.query(Uri.parse(CALENDER_EVENT_URL),
                                                null, null,null,null);
        // A null or empty cursor skips the scan and the method returns false.
        if(CursorEvents != null && CursorEvents.getCount()>0) {
            //遍历所有事件，找出与比较标题相同并且其他属性一致的日历
            try {
                CursorEvents.moveToFirst();
                while(!CursorEvents.isAfterLast()) {
                    // An empty or null title never matches, so no event is deleted for it.
                    String currentTitle = CursorEvents.getString(
                            CursorEvents.getColumnIndex(Events.TITLE));
                    //如果title和已经存在的日历title一致，则需要判断其dtstart和dtend等都一致。进行删除
                    if(!TextUtils.isEmpty(title) && title.equals(currentTitle)) {
                        String currentDescription = CursorEvents.getString(
                                CursorEvents.getColumnIndex(Events.DESCRIPTION));
                        String currentEventLoaction = CursorEvents.getString(
                                CursorEvents.getColumnIndex(Events.EVENT_LOCATION));
                        long currentDtStart = CursorEvents.getLong(
                                CursorEvents.getColumnIndex(Events.DTSTART));
                        long currentDtEnd = CursorEvents.getLong(
                                CursorEvents.getColumnIndex(Events.DTEND));
                        //Converts the event's time to a string
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // Stored start and end are formatted back to minute precision in the
                        // device time zone, so beginStr and endStr must match that text exactly,
                        // for example the same yyyy-MM-dd HH:mm string used when saving.
                        String cds = sdf.format(new Date(currentDtStart));
                        String cde = sdf.format(new Date(currentDtEnd));
                        // Title, description, location, start and end must all match; the all-day
                        // flag and minutes take no part in the match.
                        if(!(title.equals(currentTitle) && TextUtils.equals(description, currentDescription)&& TextUtils.equals(eventLoaction, currentEventLoaction)
                                        && beginStr.equals(cds) && endStr.equals(cde))) {
                            // Advancing before continue keeps the cursor moving, since the
                            // moveToNext at the loop's end is skipped.
                            CursorEvents.moveToNext();
                            continue;
                        }

                        int aimEventid = CursorEvents.getInt(
                                CursorEvents.getColumnIndex(Events._ID));
                        Uri dealUri = ContentUris.withAppendedId(
                                Uri.parse(CALENDER_EVENT_URL), aimEventid);
                        int rows = EventsResolver.delete(dealUri, null, null);
                        // Each matching event is deleted, and result keeps only the outcome of the
                        // last delete made.
                        result = (rows > 0);
                    }
                    CursorEvents.moveToNext();
                }
            }finally {
                if(CursorEvents != null) {
                    CursorEvents.close();
                }
            }
        }
        if(CursorEvents != null) {
            CursorEvents.close();
        }
        return result;
    }

    /**
     * 操作日历授权
     */
    private interface CalendarPerCallback  {
        void onSuccess();
        void onFail();
    }
    /**
     * Installs a new PermissionGrantManager on the RN activity so the activity can route
     * permission results to it, asks for calendar write and read, and turns the reply into
     * onSuccess or onFail.
     */
    private static void permissionGrant(CalendarPerCallback calendarPerCallback) {
        PermissionGrantManager permissionGrantMgr = new PermissionGrantManager(AppManager.getRnActivity());
        AppManager.getRnActivity().setPermissionGrantManager(permissionGrantMgr);
        final String[] permissions = new String[] { Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR};
        // The request uses code 0 for both calendar permissions.
        permissionGrantMgr.requestPermissions(0, permissions);
        permissionGrantMgr.setPermissionCallback(new PermissionClass() {
            @Override
            public void accept(String[] aCollection) {
                // Success requires the array passed to accept to have as many entries as were
                // requested, two; any other length is reported as failure.
                if(aCollection.length == permissions.length) {
                    calendarPerCallback.onSuccess();
                }else {
                    calendarPerCallback.onFail();
                }
            }
        });
    }

    /**
     * Receives true only when the requested save or delete took effect.
     */
    public interface CalendarHandleCallback {
        void result(boolean r);
    }

    /**
     * 删除联系人日历
     */
    public static void removeContactEvent(final Context context, final JSONObject jsonObject,final CalendarHandleCallback calendarHandleCallback) {
        // With no callback there is nowhere to report, so nothing is done, not even the permission
        // request.
        if(calendarHandleCallback == null) {
            return;
        }
        if(context == null) {
            Log.e(TAG, "the context is null,please check it!");
            calendarHandleCallback.result(false);
            return;
        }
        // The calendar work runs only after the permission reply arrives, so the result is
        // delivered through the callback and not when this method returns.
        permissionGrant(new CalendarPerCallback() {
            @Override
            public void onSuccess() {
                if(jsonObject != null) {
                    // Keys follow the JSON layout in the class comment; absent keys give null
                    // strings.
                    String title = jsonObject.getString("title");
                    String description =jsonObject.getString("description");
                    String eventLoaction = jsonObject.getString("eventLoaction");
                    String startTime = jsonObject.getString("startTime");
                    String endTime = jsonObject.getString("endTime");
                    String minutes= jsonObject.getString("minutes");
                    boolean daymode = jsonObject.getBoolean("daymode");
                    // minutes is parsed with Integer.valueOf, so a missing or non-numeric value
                    // throws instead of reaching the callback.
                    boolean isDelSuccess = CalendarReminderUtils
                            .deleteCalendarEvent(context, title,
                                    description, daymode,
                                    startTime, endTime,
                                    eventLoaction, Integer.valueOf(minutes));
                    // Reports whether the last matching event was deleted.
                    calendarHandleCallback.result(isDelSuccess);
                }else {
                    Log.e(TAG, "the params is invalid!");
                    calendarHandleCallback.result(false);
                }
            }
            @Override
            public void onFail() {
                Log.e(TAG, "get permission failed!");
                calendarHandleCallback.result(false);
            }
        });
    }

    /**
     * 保存日历
     */
    public static void saveContactEvent(final Context context, final JSONObject jsonObject,final CalendarHandleCallback calendarHandleCallback) {
        // Same guards as removeContactEvent: no callback means no work, and a null context reports
        // false at once.
        if(calendarHandleCallback == null) {
            return;
        }
        if(context == null) {
            Log.e(TAG, "the context is null,please check it!");
            calendarHandleCallback.result(false);
            return;
        }
        permissionGrant(new CalendarPerCallback() {
            @Override
            public void onSuccess() {
                if(jsonObject != null) {
                    String title = jsonObject.getString("title");
                    String description =jsonObject.getString("description");
                    String eventLoaction = jsonObject.getString("eventLoaction");
                    String startTime = jsonObject.getString("startTime");
                    String endTime = jsonObject.getString("endTime");
                    String minutes= jsonObject.getString("minutes");
                    boolean daymode = jsonObject.getBoolean("daymode");
                    // Uses the same keys and number parsing as the delete path; the same
                    // minute-precision start and end strings are needed later to delete this
                    // event.
                    boolean isSaveSuccess = CalendarReminderUtils
                            .addCalendarEvent(context, title,
                                    description, daymode,
                                    startTime, endTime,
                                    eventLoaction, Integer.valueOf(minutes));
                    calendarHandleCallback.result(isSaveSuccess);
                }else {
                    Log.e(TAG, "the params is invalid!");
                    calendarHandleCallback.result(false);
                }
            }
            @Override
            public void onFail() {
                Log.e(TAG, "get permission failed!");
                calendarHandleCallback.result(false);
            }
        });
    }
}
