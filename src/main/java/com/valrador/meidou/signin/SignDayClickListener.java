/*
 * Handles a tap on one day's sign-in label. It allows check-in only in day order and never for a
 * day that is already signed.
 */
package com.valrador.meidou.signin;

import android.view.View;

import com.valrador.meidou.R;
import com.valrador.meidou.domain.signin.SignInBean;
import com.valrador.meidou.utils.ToastUtil;

/*
 * 点击签到
 */
class SignDayClickListener	implements View.OnClickListener
{
	final SignInAdapter adapter;
	final int position;
	final SignInBean bean;
	
	SignDayClickListener(SignInAdapter paramSignInAdapter, int paramInt, SignInBean paramSignInBean){
		adapter = paramSignInAdapter;
		position = paramInt;
		bean = paramSignInBean;
	}

	public void onClick(View paramView)
	{
		// Any later day needs the previous day signed. Tapping day 3 while day 2 is unsigned shows
		// the sign_tip toast, and an already signed day 3 does nothing.
		if (position > 0) {
			if (((SignInBean) adapter.items.get(position - 1)).isSignFlag()){
				if (!bean.isSignFlag()) {
					adapter.callback.onDayClick(position);
				}
			}else {
				ToastUtil.show(adapter.context, adapter.context.getResources().getString(R.string.sign_tip));
			}
		}else if (!bean.isSignFlag()) {
			adapter.callback.onDayClick(position);
		}
	}

}
