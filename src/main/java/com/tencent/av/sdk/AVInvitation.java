/*
 * Declares the native entry points for call invitations: init and uninit, registering a delegate,
 * and sending, accepting or refusing an invitation, each reporting back through its own callback.
 */
package com.tencent.av.sdk;

public class AVInvitation {
	static final String TAG = "SdkJni";
	
	public native void init();
	public native void uninit();
	int nativeObj = 0;

	public native void setDelegate(Delegate delegate);
	public native void invite(String invited, long timeout, InviteCompleteCallback cb);
	
	/**
	 * 接受邀请
	 * */
	public native void accept(String inviter, AcceptCompleteCallback acb);
	
	public native void refuse(String inviter, RefuseCompleteCallback rcb);
}
