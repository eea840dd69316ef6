/*
 * Feeds a RecyclerView with followed performers and keeps each row's follow state in step with the
 * rest of the app. onCreateViewHolder inflates a row and makes the adapter its click listener.
 * onBindViewHolder fills the avatar, name, gender, level, follow button, id and verification
 * views, then tags the row with its performer. Row taps open that performer's page, follow-button
 * taps reach the handler through FollowButtonClickListener, and EventBus IntBoolPair events update
 * the last tapped performer. The adapter registers with the default EventBus when built, so
 * unregisterEventBus must be called when the list goes away.
 */
package com.valrador.meidou.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.domain.FollowsListApi;
import com.valrador.meidou.event.IntBoolPair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {
    String tag = "RanklistAdatper";
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader imageLoader;
    Handler handler = null;
    private DisplayImageOptions defaultOptions;
    private DisplayImageOptions portraitOptions;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Performer of the last tapped row; only this bean is updated by EventBus events, and it stays
     * null until a row is tapped.
     */
    private FollowsListApi.DataBean.PerformersBean clickedPerformer;

    /**
     * Package-visible so FollowButtonClickListener can read a row's follow state by position.
     */
    List<FollowsListApi.DataBean.PerformersBean> performers;

    public FollowsAdapter(Context context, Handler handlers, List<FollowsListApi.DataBean.PerformersBean> data) {

        this.performers = data;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.handler = handlers;
        this.performers = new ArrayList<FollowsListApi.DataBean.PerformersBean>();

        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.recommend_adpter_default)
                .showImageForEmptyUri(R.drawable.recommend_adpter_default)
                .showImageOnFail(R.drawable.recommend_adpter_default)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Portrait images skip the disk cache and fall back to icon_portrait while loading, for an
        // empty URI and on failure.
        portraitOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_portrait)
                .showImageForEmptyUri(R.drawable.icon_portrait)
                .showImageOnFail(R.drawable.icon_portrait)
                .cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Pairs with unregisterEventBus; until that runs, the default bus keeps a reference to
        // this adapter.
        EventBus.getDefault().register(this);
    }


    public FollowsListApi.DataBean.PerformersBean getPerformerAt(int position, RecyclerView.ViewHolder viewHolder) {
        return performers.get(position);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies value into the adapter's own list; the caller still has to call a notify method for
     * the rows to redraw.
     */
    public void setPerformers(List<FollowsListApi.DataBean.PerformersBean> value) {
        performers.clear();
        performers.addAll(value);
    }

    @Override
    public int getItemCount() {
        return performers.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof FollowViewHolder) {

            FollowsListApi.DataBean.PerformersBean performer = getPerformerAt(position, holder);

            FollowViewHolder viewHolder = (FollowViewHolder) holder;

            if (!TextUtils.isEmpty(performer.getAvatarUrl())) {
                imageLoader.displayImage(performer.getAvatarUrl(),
                        viewHolder.portrait, portraitOptions);

            } else {

                imageLoader.displayImage(
                        "drawable://" + R.drawable.icon_portrait,
                        viewHolder.portrait, portraitOptions);
            }

            if (!TextUtils.isEmpty(performer.getNickName())) {

                viewHolder.nameView.setText(performer.getNickName());

            } else {

                // Cleared rather than left alone so a recycled row never shows an earlier
                // performer's name.
                viewHolder.nameView.setText("");

            }

            // Any non-empty value other than "male" gets the female icon; an empty gender leaves
            // the icon as it was last set.
            if (!TextUtils.isEmpty(performer.getGender())) {

                if (performer.getGender().equals("male")) {

                    imageLoader.displayImage(
                            "drawable://" + R.drawable.male,
                            viewHolder.genderIcon, defaultOptions);

                } else {

                    imageLoader.displayImage(
                            "drawable://" + R.drawable.female,
                            viewHolder.genderIcon, defaultOptions);

                }

            }

            // The level indexes levelDrawables directly, so it must lie within that array's bounds.
            viewHolder.levelView.setBackground(context.getResources().getDrawable(MeidouApp.levelDrawables[performer.getLevel()]));


            if (performers.get(position).isIsFollowing()) {

                viewHolder.attentionView
                        .setBackgroundResource(R.drawable.already_attention);
                viewHolder.attentionView.setText(context
                        .getString(R.string.rank_already_attention));

            } else {

                viewHolder.attentionView
                        .setBackgroundResource(R.drawable.not_attention);
                viewHolder.attentionView.setText(context
                        .getString(R.string.rank_not_attention));

            }

            // The button's id becomes the row position, which FollowButtonClickListener reads back
            // with getId; e.g. the third row's button gets id 2.
            viewHolder.attentionView.setId(position);

            viewHolder.attentionView
                    .setOnClickListener(new FollowButtonClickListener(this));

            // String.valueOf of an int is never empty, so the id text is always set; e.g. user id
            // 1024 gives "ID:  1024".
            if (!TextUtils.isEmpty(String.valueOf(performer.getUserId()))) {

                viewHolder.idView.setText("ID:  "
                        + String.valueOf(performer.getUserId()));

            }

            // The icon is shown for verified performers and hidden otherwise.
            if (performer.getVerifiedMode() == 1) {

                viewHolder.verifiedIcon.setVisibility(View.VISIBLE);

            } else {

                viewHolder.verifiedIcon.setVisibility(View.GONE);

            }

            if (!TextUtils.isEmpty(performer.getVerifiedMessage())) {

                viewHolder.verifiedInfoView.setText(performer
                        .getVerifiedMessage());

            } else {

                viewHolder.verifiedInfoView.setText(context.getResources().getString(R.string.not_verify));
            }

            // This tag lets onClick recover the performer from the tapped row view.
            viewHolder.itemView.setTag(R.id.tag_bean, performer);
        }
    }


    @Override
    public void onClick(View v) {
        // Only row views go to this listener; the follow button has its own listener and never
        // reaches this method.
        clickedPerformer = (FollowsListApi.DataBean.PerformersBean) v.getTag(R.id.tag_bean);

        // A tap opens the performer page only when the row's root view has the id mRlItem.
        switch (v.getId()) {
            case R.id.mRlItem:
                PerformersHomeActivity.start(context, String.valueOf(clickedPerformer.getUserId()));
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        itemView = inflater.inflate(R.layout.home_follow_living_false_item, parent, false);
        // Set once per created row, so one onClick serves all rows through the tag that
        // onBindViewHolder sets.
        itemView.setOnClickListener(this);
        return new FollowViewHolder(itemView);
    }


    /**
     * Applies a follow-state change only when it is for the last tapped performer and actually
     * differs. For example, count 57 with enabled true flips an unfollowed clickedPerformer whose
     * user id is 57, and then the whole list is redrawn.
     */
    @Subscribe
    public void onEventMainThread(IntBoolPair pair) {
        if (clickedPerformer != null) {
            if (pair.count == clickedPerformer.getUserId() && pair.enabled != clickedPerformer.isIsFollowing()) {
                clickedPerformer.setIsFollowing(pair.enabled);
                notifyDataSetChanged();
            }
        }
    }
}
