/*
 * Binds searched users into rows showing avatar, name, gender, level, ID and verification, and
 * handles clicks. A click stores the tapped bean in clickedBean. A row click opens the user's page
 * or live room; a follow click goes to SearchActivity's result fragment, or to login when logged
 * out. The adapter registers with the default EventBus when constructed, so unregisterBus must be
 * called when its owner goes away, as ResultSearchFragment's onDestroy does.
 */
package com.valrador.meidou.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.domain.SearchUserApi.DataBean;
import com.valrador.meidou.event.IntBoolPair;
import com.valrador.meidou.login.LoginActivity;
import com.valrador.meidou.usercenter.PerformersHomeActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.RoomJumper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ResultSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnClickListener{
	String LOG_TAG="ResultSearchAdapter";
	private DataBean clickedBean;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	private List<DataBean> beans;
	private SearchActivity activity;

	/**
	 * Keeps the caller's list itself, not a copy; ResultSearchFragment fills and clears that list
	 * and then calls notifyDataSetChanged.
	 */
	public ResultSearchAdapter(SearchActivity activity,List<DataBean> beans) {
		this.beans=beans;
		context=activity;
		this.activity=activity;
		inflater=LayoutInflater.from(context);
		imageLoader=ImageLoader.getInstance();
		this.beans=beans;
		EventBus.getDefault().register(this);
	}
	
	@Override
	public int getItemCount() {
		return beans.size();
	}
	public DataBean getItem(int i,RecyclerView.ViewHolder holder){
		return beans.get(i);
	}
    /**
     * Without this call the default EventBus keeps a reference to the adapter after its fragment
     * is gone.
     */
    public void unregisterBus(){
        EventBus.getDefault().unregister(this);
    }
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
		if(arg0 instanceof ResultViewHolder){
			DataBean bean=getItem(arg1, arg0);
			ResultViewHolder holder=(ResultViewHolder) arg0;
			if(!TextUtils.isEmpty(bean.getAvatarUrl())){
				imageLoader.displayImage(bean.getAvatarUrl(), holder.avatarView, MeidouApp.getInstance().avatarOptions);
			}else{
				imageLoader.displayImage("drawable://"+R.drawable.user_head, holder.avatarView, MeidouApp.getInstance().avatarOptions);
			}
			if(!TextUtils.isEmpty(bean.getNickName())){
				holder.nameView.setText(bean.getNickName());
			}else{
				holder.nameView.setText("");
			}
			// Only the gender icon waits for a gender; the level badge, follow button and own-entry
			// hiding are updated for every row.
			if(!TextUtils.isEmpty(bean.getGender())){
				holder.genderView.setVisibility(View.VISIBLE);
				// Only the exact value "male" shows the male icon; any other non-empty gender
				// shows the female one.
				if (bean.getGender().equals("male")) {

					imageLoader.displayImage("drawable://" + R.drawable.male, holder.genderView,
							MeidouApp.getInstance().displayOptions);
				} else {

					imageLoader.displayImage("drawable://" + R.drawable.female, holder.genderView,
							MeidouApp.getInstance().displayOptions);
				}
			}else{
				holder.genderView.setVisibility(View.INVISIBLE);
			}
			// getLevel() indexes MeidouApp.levelDrawables directly, so it must lie within that
			// array; a negative or too large level throws.
			holder.levelView.setBackground(context.getResources().getDrawable(MeidouApp.levelDrawables[bean.getLevel()].intValue()));
			if(bean.isIsFollowing()){
				holder.attentionButton.setBackgroundResource(R.drawable.already_attention);
				holder.attentionButton.setText(context.getString(R.string.rank_already_attention));
			}else{
				holder.attentionButton.setBackgroundResource(R.drawable.not_attention);
				holder.attentionButton.setText(context.getString(R.string.rank_not_attention));
			}
			// Hides the follow button on the viewer's own entry. When logged out, this block does
			// not run and the button's visibility is not set here.
			if(AccountManager.isLoggedIn(context)){
				if(AccountManager.getAccount(context).getUserId()==Integer.valueOf(bean.getUserId())){
					holder.attentionButton.setVisibility(View.GONE);
				}else{
					holder.attentionButton.setVisibility(View.VISIBLE);
				}
			}
			if(!TextUtils.isEmpty(String.valueOf(bean.getUserId()))){
				holder.idView.setText("ID:  "+String.valueOf(bean.getUserId()));
			}
			if(bean.getVerifiedMode()==1){
				holder.verifiedIcon.setVisibility(View.VISIBLE);
			}else{
				holder.verifiedIcon.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(bean.getVerifiedMessage())){
				holder.verifiedInfoView.setText(bean.getVerifiedMessage());
			}else{
				holder.verifiedInfoView.setText(context.getResources().getString(R.string.not_verify));
			}
			// Both the row and its follow button carry the bean and the position, and onClick
			// reads them back from whichever view was tapped.
			holder.itemView.setTag(R.id.tag_bean, bean);
			holder.itemView.setTag(R.id.tag_position, arg1);
			holder.attentionButton.setTag(R.id.tag_bean, bean);
			holder.attentionButton.setTag(R.id.tag_position, arg1);
		}
	}

	@Override
	public void onClick(View v) {
		// The tags come from onBindViewHolder. The bean stays in clickedBean so that a later
		// IntBoolPair event for the same user can update its follow flag.
		clickedBean=(DataBean) v.getTag(R.id.tag_bean);
		int clickedPos=(Integer)v.getTag(R.id.tag_position);
		switch (v.getId()) {
		case R.id.mRlItem:
			// A user who is not live opens their home page by user ID; a live user leads straight
			// into their room, by room ID and type.
			if(!clickedBean.isIsLiving()){
				PerformersHomeActivity.start(context,String.valueOf(clickedBean.getUserId()));
			}else{
				RoomJumper.jumpToRoomByNumber(context, clickedBean.getRoom().getRoomId(), clickedBean.getRoom().getRoomType());
			}
			break;
		case R.id.mTvAttention:
			// The result fragment sends the follow or unfollow request and sets the bean's flag on
			// a successful response; logged-out users are sent to login instead.
			if (AccountManager.isLoggedIn(context)) {
				if (clickedBean.isIsFollowing()) {
					activity.resultFragment.unfollowUser(clickedBean);
				} else {
					activity.resultFragment.followUser(clickedBean);

				}
			}else{
				LoginActivity.start(context, 0, false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View mView=inflater.inflate(R.layout.home_follow_living_false_item, arg0, false);
		mView.setOnClickListener(this);
		return new ResultViewHolder(this, mView);
	}
	@Override
    public long getItemId(int arg0) {
        return 0;
    }
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	
	
	@Subscribe
    public void onEventMainThread(IntBoolPair event) {
        // Only the last clicked bean is checked. If the event's count equals its user ID and
        // enabled differs from its follow flag, the flag is updated and every row redraws; events
        // for other users are ignored.
        if (clickedBean != null) {
            if (event.count == clickedBean.getUserId()) {
                if (event.enabled != clickedBean.isIsFollowing()) {
                    clickedBean.setIsFollowing(event.enabled);
                    notifyDataSetChanged();
                }
            }
        }
    }
}
