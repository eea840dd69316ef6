/*
 * Adapter that fills a RecyclerView with a ranked list of users. Position 0 inflates a top layout
 * and every other position a list layout, and both are bound through HotViewHolder. Each row shows
 * an avatar loaded through the shared ImageLoader, the user ID, nickname, rank number, a counter
 * chosen by RankType, a level badge, a gender icon and a follow button. Clicks are not handled
 * here: follow clicks post Messages to the Handler given to the constructor, and row clicks open
 * PerformersHomeActivity. The data list is the caller's own list and is changed in place by
 * addDatas, clearDatas and setDatas, none of which calls a notify method.
 */
package com.valrador.meidou.ranklist;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.domain.RanklistItem;
import com.valrador.meidou.usercenter.PerformersHomeActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.ErrorLogger;
import com.valrador.meidou.utils.RankType;

import java.text.SimpleDateFormat;
import java.util.List;

public class RanklistAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    String TAG = "RanklistAdatper";
    private LayoutInflater mInflater;
    /**
     * Picks which counter getRankListStr shows; NEW hides the counter entirely.
     */
    private RankType mType;

    private ImageLoader mImageLoader;
    private ImageView mPortraitImg;
    /**
     * Same list object the constructor received, so the mutators below also change the caller's
     * list.
     */
    List<RanklistItem.DataBean> mData;

    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private DisplayImageOptions mOptions1;
    Handler mHandler = null;
    Context context;
    private TextView mFollowButton;
    /**
     * Position of the last row clicked, written by the row click listener.
     */
    int index  = -1;



    /**
     * Ordinals serve as the view type ints: banner is 0, hot is 1.
     */
    public static enum ITEM_TYPE {

        ITEM_TYPE_BANNER,
        ITEM_TYPE_HOT;
    }

    public RanklistAdatper(Context context, RankType type,Handler handler, List<RanklistItem.DataBean> data) {
        mInflater = LayoutInflater.from(context);
        this.context= context;
        mImageLoader = ImageLoader.getInstance();
        mType = type;
        mHandler = handler;
        mData = data;
        // The portrait placeholder covers loading, empty-URI and failure; a corner radius of 360
        // px rounds the avatar, and RGB_565 stores 2 bytes per pixel instead of 4.
        mOptions1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_portrait)
                .showImageForEmptyUri(R.drawable.icon_portrait).showImageOnFail(R.drawable.icon_portrait)
                .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(360))
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    /**
     * Builds an HTML fragment of a label string, a red font tag and a count; for example WEEK_RICH
     * with weeklyGiftCount 12 gives the richs label followed by the red "12". STAR and WEEK_STAR
     * share one label but read all-time versus weekly attendance.
     */
    private String getRankListStr(int position,RankType type){
        String ret =null;
        switch(type){
            case STAR:
                ret = context.getString(R.string.ranklist_star_week)+"<font color=\"#ef5b51\">" + Integer.toString(mData.get(position).getAttendance());
                break;
            case WEEK_STAR:
                ret = context.getString(R.string.ranklist_star_week)+"<font color=\"#ef5b51\">" + Integer.toString(mData.get(position).getWeeklyAttendance());
                break;
            case RICH:
                ret = context.getString(R.string.ranklist_richs)+"<font color=\"#ef5b51\">" + Integer.toString(mData.get(position).getGiftCountReceived());

                break;
            case WEEK_RICH:
                ret = context.getString(R.string.ranklist_richs)+"<font color=\"#ef5b51\">" + Integer.toString(mData.get(position).getWeeklyGiftCount());
                break;
            // NEW yields the literal text "null", but onBindViewHolder never calls this method for
            // NEW.
            case NEW:
                ret = "null";
                break;
        }
        return ret;
    }

    /**
     * Appends after the existing rows; positions of earlier rows are unchanged.
     */
    public void addDatas(List<RanklistItem.DataBean> list) {
        mData.addAll(list);
    }
    public void clearDatas(){
        mData.clear();
    }
    /**
     * Replaces the contents but keeps the same list object, so the caller's reference stays in
     * sync.
     */
    public void setDatas(List<RanklistItem.DataBean> list) {
        mData.clear();
        mData.addAll(list);
    }

    /**
     * One row per bean; there is no extra header row, so an empty list shows nothing.
     */
    @Override
    public int getItemCount() {
        int count = 0 ;
        count = mData.size();
        return count;
    }

    /**
     * Only the first row is a banner; a one-item list shows just the banner.
     */
    @Override
    public int getItemViewType(int position) {
        int ret = ITEM_TYPE.ITEM_TYPE_HOT.ordinal();
        if (position == 0) {
            ret = ITEM_TYPE.ITEM_TYPE_BANNER.ordinal();
        }
        return ret;
    }

    /**
     * Both branches build the same holder type; only the inflated layout differs.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        HotViewHolder holder;
        if (viewType == ITEM_TYPE.ITEM_TYPE_BANNER.ordinal()){
            View view = this.mInflater.inflate(R.layout.home_ranktop_item, parent, false);
            holder = new HotViewHolder(view);
        } else{
            View view = this.mInflater.inflate(R.layout.home_ranklist_item, parent, false);
            holder = new HotViewHolder(view);
        }
        return holder;
    }


    /**
     * Caches the row's child views once, so binding does no view lookups.
     */
    public static class HotViewHolder extends RecyclerView.ViewHolder {
        public TextView host_id;
        TextView level;
        public TextView index;
        public TextView audience_num1;
        public ImageView mPortraitImg;
        public ImageView gender;
        public TextView nick_name;
        public TextView mFollowButton;
        public HotViewHolder(View view) {
            super(view);
            host_id = (TextView) view.findViewById(R.id.host_id);
            level = (TextView) view.findViewById(R.id.level);
            index = (TextView) view.findViewById(R.id.index);
            audience_num1 = (TextView) view.findViewById(R.id.audience_num1);
            mPortraitImg = (ImageView) view.findViewById(R.id.portrait);
            gender = (ImageView) view.findViewById(R.id.gender);
            nick_name = (TextView) view.findViewById(R.id.nick_name);
            mFollowButton = (TextView) view.findViewById(R.id.ranklist_follow_button);
        }

    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {

        return 0;

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HotViewHolder) {
             HotViewHolder hotViewHolder = (HotViewHolder) holder;
            // Any exception during binding is logged together with the bean's text and a toast is
            // shown, leaving the row partly bound.
            try {
                mImageLoader.displayImage(mData.get(position).getAvatarUrl(), hotViewHolder.mPortraitImg, mOptions1);
                hotViewHolder.host_id.setText("ID: " + Integer.toString(mData.get(position).getUserId()));
                hotViewHolder.nick_name.setText(mData.get(position).getNickName());
                // Rank numbers are one-based, so position 1 reads "2"; the top row's number is
                // blank.
                if (position == 0) {
                    hotViewHolder.index.setText("");
                } else {
                    hotViewHolder.index.setText("" + (position + 1));
                }
                // INVISIBLE keeps the counter's space in the layout, unlike GONE.
                if (mType == RankType.NEW) {
                    hotViewHolder.audience_num1.setVisibility(View.INVISIBLE);
                } else {
                    hotViewHolder.audience_num1.setText(Html.fromHtml(getRankListStr(position,mType)));
                }
                // getLevel() indexes levelDrawables directly; a level outside that array's bounds
                // gets no level background.
                int level = mData.get(position).getLevel();
                // A level of 3 uses levelDrawables[3]; negative or too-large levels clear the
                // background.
                if (level >= 0 && level < MeidouApp.levelDrawables.length) {
                    hotViewHolder.level.setBackground(this.context.getResources().getDrawable(MeidouApp.levelDrawables[level]));
                } else {
                    hotViewHolder.level.setBackground(null);
                }
                // Button look and text mirror the bean's following flag at bind time.
                if (mData.get(position).isIsFollowing()) {
                    hotViewHolder.mFollowButton.setBackgroundResource(R.drawable.already_attention);
                    hotViewHolder.mFollowButton.setText(this.context.getString(R.string.rank_already_attention));
                } else {
                    hotViewHolder.mFollowButton.setBackgroundResource(R.drawable.not_attention);
                    hotViewHolder.mFollowButton.setText(this.context.getString(R.string.rank_not_attention));
                }
                // Hides the button on the viewer's own row; when no one is logged in, visibility
                // is not changed here.
                if (AccountManager.isLoggedIn(context)) {
                    if (AccountManager.getAccount(context).getUserId() == mData.get(position).getUserId()) {
                        hotViewHolder.mFollowButton.setVisibility(View.GONE);
                    } else {
                        hotViewHolder.mFollowButton.setVisibility(View.VISIBLE);
                    }
                }

                // the view id carries the item position for the click handler
                hotViewHolder.mFollowButton.setId(position);
                // The position is read back from the view id at click time. A logged-in click
                // sends what=1 if already following and 0 if not, with arg1 as the position and
                // obj as the bean; a logged-out click sends what=2 with no data, leaving the
                // action to the Handler.
                hotViewHolder.mFollowButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (AccountManager.isLoggedIn(context)) {
                            int index = v.getId();
                            Message message = new Message();
                            message.arg1 = index;
                            message.obj = mData.get(index);
                            if (mData.get(index).isIsFollowing()) {
                                message.what = 1;
                            } else {
                                message.what = 0;
                            }
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }
                    }
                });

                // The tag holds the position so the listener can find the bean; the user id is
                // passed to PerformersHomeActivity as a string.
                hotViewHolder.itemView.setTag(position);
                hotViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         int tag = (int) v.getTag();
                         index = tag;
                        String userId = String.valueOf(mData.get(index).getUserId());
                        PerformersHomeActivity.start(context,userId);
                    }
                });

                // Any value but "male", including a null gender, gets the female icon.
                if ("male".equals(mData.get(position).getGender())) {
                    hotViewHolder.gender.setImageResource(R.drawable.ic_boy);
                } else {
                    hotViewHolder.gender.setImageResource(R.drawable.female);
                }

            } catch (Exception e) {
                // The log line joins the exception message with the bean's toString output for the
                // failing position.
                ErrorLogger.log(TAG, e.getMessage()+"_______Bean"+mData.get(position).toString());
                Toast.makeText(context,"异常已抓取请去sd卡查看log日志",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
