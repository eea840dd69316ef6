/*
 * Shows the stored system notices, read from MessageDao by type, in a two-line list with an
 * empty-state label. After the list is shown, each unread notice is flagged read and written back
 * to the database one at a time. The back icon closes the screen.
 */
package com.valrador.meidou.msg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseActivity;
import com.valrador.meidou.db.MessageDao;
import com.valrador.meidou.domain.db.MDMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息盒子: lists the stored system notices (MDMessage type 0), newest first, with their time, and
 * marks every one of them read, so the home message icon loses its unread mark.
 */
public class MsgBoxActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only by the adapter's getView to print each notice's time in the device's default
     * locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_box_activity);

        findViewById(R.id.mIvBack).setOnClickListener(this);
        ListView listView = (ListView) findViewById(android.R.id.list);
        TextView noDataView = (TextView) findViewById(R.id.mTvNoData);

        MessageDao messageDao = new MessageDao(this);
        List<MDMessage> messages = messageDao.getMsgByType(MDMessage.TYPE_NOTIFICATION);
        // A null from the DAO is treated as an empty list, so the adapter and the empty-state
        // label need no null checks.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        listView.setAdapter(new MessageAdapter(messages));
        // The "no data" label appears only when there are no notices; the list stays attached
        // either way.
        noDataView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);

        // Runs after the adapter is set, and writes only rows still unread, so reopening the box
        // with nothing new makes no database writes.
        for (MDMessage message : messages) {
            if (!message.getRead()) {
                message.setRead(true);
                // Each notice is updated separately on the UI thread, so a long unread backlog
                // means as many writes.
                messageDao.updateMsg(message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is wired to this listener.
        if (v.getId() == R.id.mIvBack) {
            finish();
        }
    }

    /** Two lines a row: the notice text and the time it arrived. */
    private class MessageAdapter extends ArrayAdapter<MDMessage> {
        MessageAdapter(List<MDMessage> messages) {
            // text1 is given as the field ArrayAdapter fills, but getView then overwrites it with
            // the notice content.
            super(MsgBoxActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1, messages);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            MDMessage message = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(message.getContent());
            ((TextView) view.findViewById(android.R.id.text2)).setText(dateFormat.format(new Date(message.getCreated())));
            return view;
        }
    }
}
