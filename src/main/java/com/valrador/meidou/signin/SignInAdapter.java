/*
 * Binds the sign-in day beans to list rows. Each row shows the day label, the reward text from
 * SignRewardRule.signRule at the same index, and a sign label whose color, text and background
 * follow the bean's sign flag. The list is held by reference, so the activity edits the beans and
 * calls notifyDataSetChanged to redraw. Taps on the sign label go through SignDayClickListener,
 * which reads items and callback from this adapter.
 */
package com.valrador.meidou.signin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrador.meidou.R;
import com.valrador.meidou.domain.signin.SignInBean;
import com.valrador.meidou.domain.signin.SignRewardRule;

import java.lang.ref.SoftReference;
import java.util.List;

public class SignInAdapter extends BaseAdapter {
	/**
	 * Package-private so SignDayClickListener can reach the callback, context and items directly.
	 */
	SignDayCallback callback;

	Context context;
	List<SignInBean> items;
	private LayoutInflater inflater; // 视图容器
	private SoftReference<Drawable> heartDrawableRef;

	private void loadHeartDrawable() {
		Drawable localDrawable = context.getResources().getDrawable(R.drawable.heart_yellow);
		localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
		heartDrawableRef = new SoftReference<Drawable>(localDrawable);
	}

	public SignInAdapter(Context paramContext, List paramList, SignDayCallback paramSignDayCallback) {
		context = paramContext;
		items = paramList;
		inflater = (LayoutInflater) paramContext.getSystemService("layout_inflater");
		callback = paramSignDayCallback;
		loadHeartDrawable();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int paramInt) {
		return items.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * Rows are recycled through the tag holder. The reward text indexes signRule by position, so
	 * that array needs at least as many entries as items.
	 */
	public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
		ItemViewHolder itemViewHolder;
		final SignInBean signInBean;
		if (paramView == null) {
			paramView = inflater.inflate(R.layout.layout_sign_in_listview_item, null);
			itemViewHolder = new ItemViewHolder();
			itemViewHolder.dayView =(TextView)paramView.findViewById(R.id.dayTv);
			itemViewHolder.heartView = (TextView) paramView.findViewById(R.id.heartTv);
			itemViewHolder.signFlagView = (TextView) paramView.findViewById(R.id.signFlagTv);
			paramView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) paramView.getTag();
		}

		signInBean = (SignInBean) items.get(position);
		itemViewHolder.dayView.setText(signInBean.getDayNumber());
		itemViewHolder.heartView.setText(SignRewardRule.signRule[position]);
		
		if(signInBean.isSignFlag()){ //已签到
			itemViewHolder.signFlagView.setTextColor(context.getResources().getColor(R.color.gray));
			itemViewHolder.signFlagView.setText(context.getResources().getString(R.string.signed));
			itemViewHolder.signFlagView.setBackgroundResource(R.drawable.rectangle_gray);
		} else {
			itemViewHolder.signFlagView.setTextColor(context.getResources().getColor(R.color.sign_in_text_orange));
			itemViewHolder.signFlagView.setText(context.getResources().getString(R.string.sign));
			itemViewHolder.signFlagView.setBackgroundResource(R.drawable.rectangle_white);
		}
		
		// 签到点击监听
		itemViewHolder.signFlagView.setOnClickListener(new SignDayClickListener(this, position,  signInBean));

		return paramView;
	}

}
