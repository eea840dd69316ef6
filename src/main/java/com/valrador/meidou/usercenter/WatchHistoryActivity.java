/*
 * Shows the locally stored watch history and lets the user clear it or look up a performer.
 * onCreate builds the HistoryDao, sets up the list with pulling disabled, and loads every History
 * into a WatchHistoryAdapter. searchPerformer sends a search request tagged R.id.btn_ok, and
 * operation handles the reply. A live performer opens StartRoomActivity; otherwise a
 * HostProfileDialog shows the parsed profile. The room number passed on is whatever roomNum holds
 * when the reply arrives.
 */
package com.valrador.meidou.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrador.meidou.R;
import com.valrador.meidou.av.HostProfileDialog;
import com.valrador.meidou.av.StartRoomActivity;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.db.HistoryDao;
import com.valrador.meidou.domain.db.History;
import com.valrador.meidou.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看记录
 */

public class WatchHistoryActivity extends BaseServerActivity implements
        View.OnClickListener {
    private HistoryDao historyDao;

    private PullToRefreshListView pullListView;
    private ListView listView;

    List<History> histories = new ArrayList<History>();

    private WatchHistoryAdapter adapter;

    /**
     * Profile fields that operation fills from the search reply and reads right after parsing.
     */
    private String nickname;
    private String avatarUrl;
    private String signature = "";
    private boolean following;
    private boolean living;
    private int followedCount;
    private int currentMembers;
    private int giftCountReceived;
    /**
     * Room number forwarded to StartRoomActivity or HostProfileDialog; the search reply never sets
     * it.
     */
    int roomNum;

    private void initViews() {
        pullListView = (PullToRefreshListView) findViewById(R.id.pull_list);
        listView = pullListView.getRefreshableView();
        listView.setOnItemClickListener(new WatchHistoryItemClickListener(this));

        // Mode.DISABLED turns off both pull directions, so the list shows only what loadHistory
        // set.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullListView.setScrollingWhileRefreshingEnabled(true);

        findViewById(R.id.clear_all).setOnClickListener(this);
        findViewById(R.id.mIvBack).setOnClickListener(this);

    }


    /**
     * The user id is sent as query parameter q; the reply returns to operation under R.id.btn_ok,
     * which serves only as a request tag.
     */
    final void searchPerformer(int id) {
        Map<String, String> map = new HashMap<>();

        map.put("q", Integer.toString(id));

        request(R.id.btn_ok,
                "https://server.example/api/v1/user/performers/search", map,
                0, false);

    }

    private void loadHistory() {
        // The first call builds the adapter and later calls only notify it; setAdapter runs each
        // time with the same adapter.
        histories = historyDao.getAll();

        if (adapter == null) {
            adapter = new WatchHistoryAdapter(this, histories);
        } else {
            adapter.notifyDataSetChanged();
        }

        pullListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.mIvBack:
                finish();
                break;

            case R.id.clear_all:
                // The isEmpty check skips the work when there is nothing to delete; both the
                // stored rows and the in-memory list are cleared before the redraw.
                if (!historyDao.isEmpty()) {
                    historyDao.clearAll();
                    histories.clear();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before content is added, so it precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uc_history);

        // historyDao must exist before loadHistory reads all rows from it.
        historyDao = new HistoryDao(this);
        initViews();
        loadHistory();
    }

    @Override
    public void operation(int id, String responseStr) {

        // A null reply is ignored silently; an empty reply or one not ending in } is only logged,
        // as a quick filter before JSON parsing.
        if (responseStr != null) {

            if (0 == responseStr.length()) {

                Logger.logDebug(TAG, "response's length is 0");

            } else if (!responseStr.endsWith("}")) {

                Logger.logDebug(TAG, "run response is not json style"
                        + responseStr);

            } else {
                switch (id) {

                    case R.id.btn_ok:

                        JSONObject object;
                        try {
                            object = new JSONObject(responseStr);
                            Logger.logInfo(TAG, " get host info response "
                                    + responseStr);

                            // Each element overwrites the same fields, so the last performer in
                            // "data" wins. An empty array is treated as a failed lookup.
                            JSONArray jsonArray = object.getJSONArray("data");
                            if (jsonArray.length() == 0) {
                                throw new JSONException("data is empty");
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray
                                        .getJSONObject(i);
                                // room is read as text and parsed again; this works for a nested
                                // object or a JSON-encoded string, since getString returns the
                                // value's text.
                                String room = jsonObject1.getString("room");
                                JSONObject jsonRoom = new JSONObject(room);
                                currentMembers = jsonRoom.getInt("currentMembers");
                                nickname = jsonObject1.getString("nickName");
                                giftCountReceived = jsonObject1
                                        .getInt("giftCountReceived");
                                followedCount = jsonObject1
                                        .getInt("followedCount");
                                avatarUrl = jsonObject1.getString("avatarUrl");
                                following = jsonObject1.getBoolean("isFollowing");
                                living = jsonObject1.getBoolean("isLiving");
                                signature = jsonObject1.getString("signature");
                            }

                            // living and the other fields hold the last element's values; e.g. one
                            // offline performer in the reply opens the dialog with that
                            // performer's gift and follower counts.
                            if (living) {
                                startActivity(new Intent(WatchHistoryActivity.this,
                                        StartRoomActivity.class).putExtra(
                                        "roomnum", roomNum));
                            } else {
                                // roomNum goes to the dialog as a decimal string, while
                                // StartRoomActivity receives it as an int extra named "roomnum".
                                new HostProfileDialog().show(WatchHistoryActivity.this,
                                        avatarUrl, nickname,
                                        Integer.toString(roomNum),
                                        giftCountReceived, followedCount,
                                        following, 0, signature);
                            }

                        } catch (JSONException e) {
                            // Any missing key, wrong type or empty data ends here with a toast,
                            // and no screen is opened.
                            Toast.makeText(WatchHistoryActivity.this,
                                    "获得主播信息失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        break;

                    default:
                        break;
                }
            }
        }

    }

}
