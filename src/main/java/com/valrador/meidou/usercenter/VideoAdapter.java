/*
 * Shows a list of video beans as RecyclerView rows and starts playback when a row is tapped. Rows
 * are inflated from video_item with the adapter itself as click listener; binding fills title,
 * creation time, duration and watch count and stores the bean on the row as a tag. A tap reads the
 * bean back from that tag, opens its url with an app that handles video, then posts a BeanEvent on
 * the default EventBus. The list is the caller's own, so changes the caller makes to it appear
 * once a notify method is called.
 */
package com.valrador.meidou.usercenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrador.mdcommon.domain.VideoApi;
import com.valrador.meidou.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import com.valrador.mdcommon.event.BeanEvent;

public class VideoAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private LayoutInflater inflater;

    private List<VideoApi.DataBean> beans;

    private Context context;

    /**
     * Formats a duration as clock time: 3725 seconds becomes 3725000 ms and prints 01:02:05; HH is
     * hour of day, so 25 hours prints 01:00:00.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    public VideoAdapter(Context context, List<VideoApi.DataBean> beans) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        // With zone GMT+0 the millisecond count is read as time after midnight; a local zone would
        // shift the hours by its offset.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    public ViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.video_item, parent, false);
        // One listener serves every row, which is why the bean travels on the row's tag.
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(this, view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideoViewHolder((ViewHolder) holder, position);
    }

    public void bindVideoViewHolder(ViewHolder holder, int position) {
        VideoApi.DataBean bean = beans.get(position);
        holder.mTvName.setText(bean.getTitle());
        holder.mTvTime.setText(bean.getCreatedAt());
        String durationStr = dateFormat.format(Integer.valueOf(bean.getDuration() * 1000));
        holder.mTvTimeDuration.setText(durationStr);
        holder.mTvWatchSize.setText(bean.getWatchTime() + "人");
        // onClick recovers the bean from this tag, since the shared listener has no position of
        // its own.
        holder.itemView.setTag(R.id.tag_bean, bean);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onClick(View v) {
        // Only clicks on a view with id R.id.itemView are handled; any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.itemView:
                //跳转到播放界面
                VideoApi.DataBean tag = (VideoApi.DataBean) v.getTag(R.id.tag_bean);
                String url = tag.getUrl() ;
                // A message is shown if no app can play video; the event below is posted only after this
                // succeeds, so no watch is recorded in that case.
                Intent localIntent = new Intent(Intent.ACTION_VIEW); localIntent.setDataAndType(Uri.parse(url), "video/*");
                try {
                    context.startActivity(localIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "无法播放视频", Toast.LENGTH_SHORT).show();
                    break;
                }
                //发送eventbus
                EventBus.getDefault().post(new BeanEvent(tag));

                break;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final VideoAdapter adapter;
        @BindView(R.id.mTvName)
        TextView mTvName;
        @BindView(R.id.mTvTime)
        TextView mTvTime;
        @BindView(R.id.mTvWatchSize)
        TextView mTvWatchSize;
        @BindView(R.id.mTvTimeDuration)
        TextView mTvTimeDuration;

        ViewHolder(VideoAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // Fills the @BindView fields from itemView; they stay null until this runs.
            ButterKnife.bind(this, itemView);
            com.zhy.autolayout.c.c.a(itemView);
        }

    }
}
