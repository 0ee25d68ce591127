/*
 * Keeps a persistent queue of V3 analytics events as JSON in SPUtils, split into a live queue and
 * a temporary batch for reporting. saveEventData appends each event to the entry whose user_id
 * matches the logged-in account, to an entry with no user id when nobody is logged in, or to a new
 * entry; refreshLocalEvent then writes the list back. getReportEventList hands out the temporary
 * batch, first moving the live queue there through saveTemporaryReportEvent when the batch is
 * empty. clearEventData removes the events the caller reports as sent. The volatile isTemporary
 * flag is raised while the batch is rewritten, and saves that see it are retried later on the main
 * looper.
 */
package com.zalnovio.sdk.ui.present;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventV3Data;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventDataV3Present {

    /**
     * Set only inside saveTemporaryReportEvent and clearEventData while they rewrite stored JSON;
     * refreshLocalEvent checks it before writing the live queue.
     */
    public static volatile boolean isTemporary = false;

    /**
     * Returns null when no JSON is stored, otherwise one EventV3Data per user or anonymous entry,
     * each holding its events.
     */
    public static List<EventV3Data> getLocalEventList() {

        String json = SPUtils.getValue("aw_sdk_sp_user_event_v3");

        if (Kits.Empty.check(json)) {
            return null;
        }
        return FastJsonUtils.toList(json, EventV3Data.class);

    }

    public static List<EventV3Data> getTemporaryReportEvent() {

        String json = SPUtils.getValue("aw_sdk_sp_user_event_v3_temporary");

        if (Kits.Empty.check(json))
            return null;

        return FastJsonUtils.toList(json, EventV3Data.class);
    }

    /**
     * Copies the live queue JSON verbatim into the temporary key, then empties each entry's events
     * and writes the entries back. User and device fields survive, while the events now exist only
     * in the temporary batch. When nothing is stored, the flag is reset and nothing changes.
     */
    public static synchronized void saveTemporaryReportEvent() {
        isTemporary = true;

        String localEvent = SPUtils.getValue("aw_sdk_sp_user_event_v3");
        if (Kits.Empty.check(localEvent)) {
            isTemporary = false;
            return;
        }

        SPUtils.save("aw_sdk_sp_user_event_v3_temporary", localEvent);

        List<EventV3Data> localEventList = getLocalEventList();
        if (!Kits.Empty.check(localEventList)) {
            for (EventV3Data data : localEventList) {
                data.events.clear();
            }
        }
        SPUtils.save("aw_sdk_sp_user_event_v3", FastJsonUtils.toJson(localEventList));
        isTemporary = false;
    }

    public static List<EventV3Data> getReportEventList() {

        String temporaryJson = SPUtils.getValue("aw_sdk_sp_user_event_v3_temporary");

        List<EventV3Data> data = FastJsonUtils.toList(temporaryJson, EventV3Data.class);
        // An empty batch triggers a move of the live queue into the temporary key and returns
        // null, so the caller receives the moved events on its next call.
        if (Kits.Empty.check(data)) {
            saveTemporaryReportEvent();
            return null;
        }
        boolean allEventNoData = true;
        for (EventV3Data datum : data) {
            if (!Kits.Empty.check(datum.events)) {

                allEventNoData = false;

                // Trimming affects only the returned list, not storage. An entry with 75 events is
                // reported as its first 60; after clearEventData removes those, the other 15 stay
                // in the temporary batch for the next call.
                if (datum.events.size() > 60) {
                    LogTool.d("数据上报事件超过60条，取前60条");
                    datum.events = datum.events.subList(0, 60);
                }
            }

        }
        // A batch whose entries all have empty event lists counts as empty and is replaced the
        // same way.
        if (allEventNoData) {
            saveTemporaryReportEvent();
            return null;
        }
        return data;

    }

    /**
     * Wraps a bare event id in a new EventsBean; empty ids are logged and dropped.
     */
    public static void saveEventData(String eventId) {
        if (Kits.Empty.check(eventId)) {
            LogTool.e("保存要上报的数据Key为空");
            return;
        }
        EventV3Data.EventsBean eventsBean = new EventV3Data.EventsBean();
        eventsBean.event_id =eventId;

        saveEventData(eventsBean);

    }

    /**
     * eventsBean.event_id must be non-null, since equals is called on it. Only sys.exception and
     * sys.startup get the project_alias property.
     */
    public static synchronized void saveEventData(EventV3Data.EventsBean eventsBean) {

        if(eventsBean.event_id.equals("sys.exception")||eventsBean.event_id.equals("sys.startup")){
            eventsBean.properties.put("project_alias", Constants.GAME_ALIAS);
        }

        LoginResultBean.DataBean userData = SPUtils.getUserInfo();

        List<EventV3Data> eventDataList = getLocalEventList();

        boolean isExistData = false;
        //如果已经存在用户并且，用户账号和保存数据保持一致，直接添加数据
        if (!Kits.Empty.check(eventDataList) && userData != null) {

            for (int i = 0; i < eventDataList.size(); i++) {
                EventV3Data localEventFull = eventDataList.get(i);
                if (Kits.Empty.check(localEventFull.user_id))
                    continue;
                if (localEventFull.user_id.equals(userData.account)) {

                    List<EventV3Data.EventsBean> localEvent = localEventFull.events;

                    // IMEI is preferred and OAID is used when IMEI is empty; addNewUserEvent
                    // applies the same rule.
                    String deviceId = Constants.IMEI;
                    if (Kits.Empty.check(deviceId)) {
                        deviceId = Constants.OAID;
                    }
                    localEventFull.device_id = deviceId;
                    localEventFull.app_ver = Kits.Package.getVersionName();
                    localEventFull.sdk_ver = Constants.SDKVersionName.VERSION_NAME;

                    localEventFull.reg_time = userData.new_game_user_regtime;

                    localEventFull.ad_platform = userData.ad_platform;
                    localEventFull.ad_account_id = userData.ad_account_id;
                    localEventFull.ad_plan_id = userData.ad_plan_id;
                    localEventFull.ad_creative_id = userData.ad_creative_id;
                    localEventFull.ad_material_id = userData.ad_material_id;
                    localEventFull.ad_site = userData.ad_site;

                    if (Kits.Empty.check(localEvent))
                        localEvent = new ArrayList<>();

                    localEvent.add(eventsBean);

                    localEventFull.events = localEvent;
                    isExistData = true;
                    break;
                }
            }

        } else if (!Kits.Empty.check(eventDataList) && userData == null) {//上报的数据首次没有用户账号，账号还没有生成之前，先判断上报的数据列表是否有没账号的数据，
            boolean isSaved = false;
            for (int i = 0; i < eventDataList.size(); i++) {
                EventV3Data localEvent = eventDataList.get(i);
                if (Kits.Empty.check(localEvent.user_id)) {

                    if (localEvent.events == null)
                        localEvent.events = new ArrayList<>();

                    localEvent.events.add(eventsBean);
                    isSaved = true;
                    refreshLocalEvent(eventDataList, eventsBean);
                    break;
                }
            }
            if (isSaved)
                return;
        } else {
            // Covers an empty stored list, logged in or not, by starting a fresh one.
            eventDataList = new ArrayList<>();
        }

        // A logged-in user with no matching entry, or an anonymous caller with no anonymous entry,
        // gets a new entry holding only this event.
        if (!isExistData) {
            addNewUserEvent(userData, eventDataList, eventsBean);
        }
        refreshLocalEvent(eventDataList, eventsBean);

    }

    /**
     * While isTemporary is set, the list is not written. Instead saveEventData is rerun with the
     * same bean after 1500 ms on the main looper, rereading storage so the event lands in the
     * freshly emptied live queue. Otherwise the whole list is serialized and overwrites the live
     * key.
     */
    public static void refreshLocalEvent(List<EventV3Data> eventDataList, final EventV3Data.EventsBean eventsBean) {
        //正在上报数据时，延迟后重新走一遍保存
        if (isTemporary) {

            MainLooper.getInstance().postDelayed(() -> {
                LogTool.v("aw_event", "正在上报数据，延迟1500ms重新走一遍保存");
                saveEventData(eventsBean);
            }, 1500L);

        } else {
            String localEventJson = FastJsonUtils.toJson(eventDataList);
            SPUtils.save("aw_sdk_sp_user_event_v3", localEventJson);

            LogTool.v("aw_event", "保存要上报的数据：" + localEventJson);
        }
    }

    public static void addNewUserEvent(LoginResultBean.DataBean userData, List<EventV3Data> eventDataList, EventV3Data.EventsBean eventsBean) {
        EventV3Data eventData = new EventV3Data();

        // An empty account leaves user_id unset, which makes the entry anonymous. Only device and
        // version fields are filled here, not registration time or ad fields.
        if (userData != null && !Kits.Empty.check(userData.account))
            eventData.user_id = userData.account;

        String deviceId = Constants.IMEI;
        if (Kits.Empty.check(deviceId)) {
            deviceId = Constants.OAID;
        }

        eventData.device_id = deviceId;
        eventData.app_ver = Kits.Package.getVersionName();
        eventData.sdk_ver = Constants.SDKVersionName.VERSION_NAME;

        List<EventV3Data.EventsBean> eventsBeans = new ArrayList<>();
        eventsBeans.add(eventsBean);


        eventData.events = eventsBeans;

        eventDataList.add(eventData);
    }

    /**
     * Removes from the temporary batch the events listed in events. A null or empty argument, or
     * an empty batch, leaves storage unchanged.
     */
    public static synchronized void clearEventData(List<EventV3Data> events) {
        if (Kits.Empty.check(events))
            return;

        List<EventV3Data> localTemporarySaveEventList = getTemporaryReportEvent();

        //清除本地临时存放数据中已上报的事件
        isTemporary = true;

        if (Kits.Empty.check(localTemporarySaveEventList)) {
            isTemporary = false;
            return;
        }

        Iterator<EventV3Data> localTemporarySaveEventListIterator = localTemporarySaveEventList.iterator();

        while (localTemporarySaveEventListIterator.hasNext()) {

            EventV3Data localTemporaryFullEvent = localTemporarySaveEventListIterator.next();

            if (localTemporaryFullEvent == null)
                continue;

            String localTemporaryUserId = localTemporaryFullEvent.user_id;
            // Anonymous entries and entries with no events are dropped from the batch outright,
            // whether or not they were sent.
            if (Kits.Empty.check(localTemporaryUserId)) {
                localTemporarySaveEventListIterator.remove();
                continue;
            }

            List<EventV3Data.EventsBean> localTemporaryEventList = localTemporaryFullEvent.events;
            if (Kits.Empty.check(localTemporaryEventList)) {
                localTemporarySaveEventListIterator.remove();
                continue;
            }

            // Only sent entries with the same user_id are compared. A temporary event is removed
            // when some sent event has equal event_time, event_id and event_flag, so events that
            // differ in any one of the three stay.
            for (int i = 0; i < events.size(); i++) {
                EventV3Data actualEvent = events.get(i);
                String actualUserId = actualEvent.user_id;
                if (actualUserId == null || !localTemporaryUserId.equals(actualUserId)) {
                    continue;
                }
                List<EventV3Data.EventsBean> actualEvents = actualEvent.events;
                if (Kits.Empty.check(actualEvents))
                    continue;

                Iterator<EventV3Data.EventsBean> localTemporaryIterator = localTemporaryEventList.iterator();
                while (localTemporaryIterator.hasNext()) {
                    EventV3Data.EventsBean localTemporaryEvent = localTemporaryIterator.next();

                    boolean isContains = false;
                    Iterator<EventV3Data.EventsBean> actualEventIterator = actualEvents.iterator();
                    while (actualEventIterator.hasNext()) {
                        EventV3Data.EventsBean actual = actualEventIterator.next();

                        if (actual.event_time != localTemporaryEvent.event_time)
                            continue;

                        if (!actual.event_id.equals(localTemporaryEvent.event_id))
                            continue;

                        if (!actual.event_flag.equals(localTemporaryEvent.event_flag))
                            continue;

                        isContains = true;
                        break;
                    }
                    if (isContains)
                        localTemporaryIterator.remove();
                }
            }
        }

        // The pruned batch is written back, so events that were not acknowledged are returned
        // again by the next getReportEventList call.
        SPUtils.save("aw_sdk_sp_user_event_v3_temporary", FastJsonUtils.toJson(localTemporarySaveEventList));
        isTemporary = false;
    }



}
