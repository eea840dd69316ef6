/*
 * Forwards a day tap to SigninActivity.doCheckIn; the position is not used.
 */
package com.valrador.meidou.signin;

/*
 * 点击签到
 */
class SigninDayCallback implements SignDayCallback{
	final SigninActivity activity;
	
	SigninDayCallback(SigninActivity paramActivity){
		activity = paramActivity;
	}
	@Override
	public void onDayClick(int position) {
		activity.doCheckIn();
		
	}

}
