/*
 * Shows one vote as a panel with a remaining-time label, a hide button and a single horizontal row
 * of options. Tapping an option sends a custom message through a one-to-one TIM conversation
 * addressed to roomId. Only a successful send records the vote in the plugin store and refreshes
 * the totals. updateData replaces the options and session id and refreshes without recording. The
 * store must already hold this session's vote limit, or the limit reads as 0 and the first vote
 * marks the session used up.
 */
package com.valrador.meidou.widget.plugin.vote;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.adapter.VoteAdapter;
import com.valrador.meidou.adapter.VoteItemClickListener;
import com.valrador.meidou.domain.plugin.VoteBean;
import com.valrador.meidou.utils.SharedPrefsHelper;
import com.valrador.meidou.widget.plugin.PluginCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoteView extends LinearLayout implements View.OnClickListener {
    static final String TAG = VoteView.class.getSimpleName();
    private final static String UNREAD = "0";
    private Context context;
    private float mWidth;
    private float mHeight;

    private RecyclerView recycler_view;
    private RecyclerView.LayoutManager layoutManager;
    private VoteAdapter adapter;
    /**
     * Shared with the adapter; updateData refills this list in place, so the adapter sees new
     * items without being replaced.
     */
    private List<VoteBean.DataBean.ItemsBean> data = new ArrayList<>();
    private TextView leftTime;
    private ImageView hideImg;
    private PluginCallBack callBack;
    private TIMConversation mConversation;
    int roomId;
    /**
     * Stays 0 until updateData runs; it prefixes every key this view writes to the plugin store.
     */
    private int sessionID;


    public VoteView(Context context, int roomId) {
        super(context);
        this.roomId = roomId;
        initView(context);
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化UI
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_vote, this);
        this.leftTime = (TextView) findViewById(R.id.leftTime);
        this.hideImg = (ImageView) findViewById(R.id.hideImg);
        this.hideImg.setOnClickListener(this);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);

        // One span laid out horizontally gives a single scrolling row.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);

        recycler_view.setLayoutManager(layoutManager);

        adapter = new VoteAdapter(context, data);

        adapter.setItemClickListener(new VoteItemClickListener() {
            @Override
            public void onClick(int position) {
                // Local counters change once the send succeeds.
                vote2server(roomId, position);
            }
        });

        recycler_view.setAdapter(adapter);

        // Runs during construction, when sessionID is still 0 and data is empty, so the loop body
        // never runs and only the key "0" is written.
        SharedPrefsHelper.getPrefs("com.valrador.meidou.plugin.filesp").put(sessionID + "", false);
        for (int i = 0; i < data.size(); i++) {
            SharedPrefsHelper.getPrefs("com.valrador.meidou.plugin.filesp").put(sessionID + "" + i, false);

        }

    }

    /**
     * 更新投票
     */
    final void updateListView(int position) {
        // A negative position only refreshes totals; a real vote bumps this session's vote count
        // and marks the chosen option.
        if (position >= 0) {
            int i = SharedPrefsHelper.getPrefs("com.valrador.meidou.plugin.filesp").getInt(sessionID + "plugin_vote_count", 0) + 1;
            SharedPrefsHelper.getPrefs("com.valrador.meidou.plugin.filesp").put(sessionID + "plugin_vote_count", i);
            //处理投票
            int count = SharedPrefsHelper.getPrefs("com.valrador.meidou.plugin.filesp").getInt(sessionID + "plugin_max_count", 0);
            // With a limit of 3, the third vote gives i = 3, which also sets the session-wide flag
            // under the bare sid key; earlier votes set only the sid + position key.
            if (i >= count) {
                //投票次数用完
                SharedPrefsHelper.getPrefs("com.valrador.meidou.plugin.filesp").put(sessionID + "", true);
                SharedPrefsHelper.getPrefs("com.valrador.meidou.plugin.filesp").put(sessionID + "" + position, true);
            } else {
                SharedPrefsHelper.getPrefs("com.valrador.meidou.plugin.filesp").put(sessionID + "" + position, true);
            }

        }
        // Totals come from the server counts, not local votes; counts 5, 2 and 5 give a total of
        // 12.0 and a maximum of 5.
        float count = 0f;
        int maxCounts = 0;
        for (int i = 0; i < data.size(); i++) {
            VoteBean.DataBean.ItemsBean datum = data.get(i);
            count += datum.getCount();
            if (maxCounts <= datum.getCount()) {
                maxCounts = datum.getCount();
            }
        }

        adapter.updateCounts(count, maxCounts, sessionID + "");
        adapter.notifyDataSetChanged();
    }

    /**
     * 发送消息给服务端
     */
    final void vote2server(int roomId, int position) {
        // The room id is both the conversation peer and the first field of the payload.
        int userID = roomId;
        mConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userID + "");
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = null;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("index", position);
            jsonObject2.put("count", 1);
            jsonArray.put(jsonObject2);
            jsonObject1 = new JSONObject();
            jsonObject1.put("vote", jsonArray);
            jsonObject.put("data", jsonObject1);
            jsonObject.put("sid", sessionID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Payload is the room id, "&14&", then JSON carrying data.vote = [{index: position, count:
        // 1}] and sid; getBytes uses the platform default charset.
        String json = userID + "&14&" + jsonObject.toString();

        //消息内容
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes());
        elem.setDesc(UNREAD);
        //将elem添加到消息
        if (msg.addElement(elem) == 1) {
            Toast.makeText(context, "exit error", Toast.LENGTH_SHORT).show();

        } else {
            final int votedPosition = position;
            mConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    // A failed send is only logged; no count or flag changes.
                    Log.e(TAG, "exit error" + code + ": " + desc);
                }

                @Override
                public void onSuccess(TIMMessage Message) {
                    // Records the option that was sent, then logs the payload decoded as UTF-8.
                    updateListView(votedPosition);
                    TIMCustomElem elem = (TIMCustomElem) Message.getElement(0);
                    try {
                        String skypeMessage = new String(elem.getData(), "utf-8");
                        Log.i(TAG, "like message  success :" + skypeMessage);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hideImg:
                callBack.hideView();
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    public void setCallBack(PluginCallBack callBack) {
        this.callBack = callBack;
    }

    public void updateData(VoteBean voteBean) {
        data.clear();
        data.addAll(voteBean.getData().getItems());
        // Set before the refresh so the adapter gets this session's key prefix.
        sessionID = voteBean.getSid();

        updateListView(-1);

    }

    public void updateTime(String time) {
        // Called from PluginUtil's handler on each tick, with text such as "00:01:30".
        leftTime.setText(time);
    }
}
