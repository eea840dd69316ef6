/*
 * Handles incoming instant messages by scanning custom elements whose UTF-8 data is split on '&',
 * with the second field read as a numeric code. Code 13 carries a JSON object after the second
 * '&'; objects with subtype "notification" are stored as MDMessage rows, and an EmptyNotice is
 * posted afterwards. Code 20 carries an AlertMessage in the third field, decoded with the
 * registrar's shared Gson and shown as a room notification. Context and Gson come from the
 * registrar passed in at construction.
 */
package com.valrador.meidou.application;

import android.util.Log;

import com.valrador.meidou.db.MessageDao;
import com.valrador.meidou.domain.db.MDMessage;
import com.valrador.meidou.domain.message.AlertMessage;
import com.valrador.meidou.event.EmptyNotice;
import com.valrador.meidou.utils.ErrorLogger;
import com.valrador.meidou.utils.NotificationHelper;
import com.valrador.meidou.utils.SweedeePrefs;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class ImGlobalMessageListener implements TIMMessageListener {
            /**
             * Supplies the context for the DAO, prefs and notifications, and the Gson instance for
             * decoding alerts.
             */
            final ImMessageRegistrar registrar;

            ImGlobalMessageListener(ImMessageRegistrar registrar) {
                this.registrar = registrar;
            }

            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                Log.d("ImGlobalMessageHandler", "global messge receive " + msgs.size());
                boolean handled = false;
                // Messages are walked from the last index down to 0.
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    TIMMessage msg = msgs.get(i);
                    msg.getSenderProfile();
                    Log.d("ImGlobalMessageHandler", "global message sender:" + msg.getSender());
                    for (int j = 0; j < msg.getElementCount(); j++) {
                        TIMElem elem = msg.getElement(j);

                        // Null elements are skipped so getType is never called on them.
                        if (elem == null) continue;
                            TIMElemType type = elem.getType();
                        Log.i("ImGlobalMessageHandler", "global message type " + type);
                        if (type == TIMElemType.Custom) {

                            Log.i("ImGlobalMessageHandler", " inviteVC handleCustomMsg  ");
                            String cmd = null;
                            try {
                                cmd = new String(((TIMCustomElem) elem).getData(), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Log.i("ImGlobalMessageHandler", " inviteVC handleCustomMsg  :" + cmd);
                            String[] list = cmd.split("&");
                            // A custom element with fewer than three fields is skipped; the
                            // remaining elements and messages are still processed.
                            if (list.length < 3) {
                                continue;
                            }
                            int code;
                            try {
                                // Surrounding whitespace is trimmed, so a field such as " 13 "
                                // still matches case 13.
                                code = Integer.parseInt(list[1].trim());
                            } catch (NumberFormatException e) {
                                Log.w("ImGlobalMessageHandler", "unknown custom message code: " + list[1]);
                                // A non-numeric code skips only this element, like the short-field
                                // check above.
                                continue;
                            }
                            switch (code) {
                                case 13:
                                    // payload is everything after the second '&'
                                    String s = cmd.substring(cmd.indexOf("&") + 1);
                                    // The start index is the first '&' plus the second '&''s
                                    // offset in s plus 2; for "a&13&{...}" that is 1 + 2 + 2 = 5,
                                    // the index of '{'.
                                    String substring = cmd.substring(s.indexOf("&") + cmd.indexOf("&") + 2);
                                    try {
                                        JSONObject object = new JSONObject(substring);
                                        Log.d("ImGlobalMessageHandler", "global json:" + substring);
                                        // A new DAO is created for each code 13 element.
                                        MessageDao dao = new MessageDao(registrar.context);
                                            if (object.getString("subtype").equals("notification")) {
                                                JSONObject dataObject = object.getJSONObject(
                                                        "data");
                                                MDMessage mdMessage = new MDMessage();
                                                mdMessage.setContent(dataObject.getString("content"));
                                                mdMessage.setContentType(dataObject.getString("contentType"));
                                                mdMessage.setType(0);
                                                dao.add(mdMessage);
                                            }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Posted after the JSON block, so it fires even when parsing
                                    // fails or the subtype is not a notification.
                                    EventBus.getDefault().post(new EmptyNotice());
                                    handled = true;
                                    break;
                                case 20:
                                    // The switch defaults to true, so alerts are shown until the
                                    // pref is explicitly set to false.
                                    if (SweedeePrefs.getInstance(registrar.context).getBoolean("LIVEMSGSWITCH", true)) {
                                        // Only the third field is used, unlike code 13, which
                                        // takes everything after the second '&'.
                                        String col = list[2];
                                        try {
                                            AlertMessage alertMessage = registrar.gson.fromJson(col, AlertMessage.class);
                                            String nickName = alertMessage.getData()
                                                    .getNickName();
                                            int roomId = alertMessage.getData().getRoom().getRoomId();
                                            NotificationHelper.showRoomNotification(registrar.context, nickName, "开播了", roomId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ErrorLogger.log("ImGlobalMessageHandler", col);
                                            NotificationHelper.showRoomNotification(registrar.context, "请通知开发查看Log日志", "出错了,点击无效", 0);
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                return handled;
            }

}
