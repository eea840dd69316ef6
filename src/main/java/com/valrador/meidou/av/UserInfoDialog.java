/*
 * Shows a user's profile card. Every constructor calls init, which builds the network helper and
 * image options. onCreate inflates the layout, binds the views and sends the request, and
 * UserInfoCallback later fills the views and replaces the loading view with content. setUserId
 * must be called before the dialog is first shown, since retrieveData reads userId during
 * onCreate; otherwise the request carries the text "null".
 */
package com.valrador.meidou.av;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valrador.meidou.R;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.ResultCallback;
import com.valrador.meidou.utils.ToastUtil;
import com.valrador.meidou.utils.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

public class UserInfoDialog extends Dialog implements View.OnClickListener{

    private final static String TAG = "UserInfoDialog";
    /**
     * Package-private so UserInfoCallback can fill these views directly; they stay null until
     * onCreate runs.
     */
    ImageView mAvatarImageView;
    TextView mNickNameTextView;
    TextView mSignatureTextView;
    TextView mContributeNumTextView;
    TextView mFollowNumTextView;
    View mLoadingView;
    View mContentView;
    TextView mLevelTextView;
    TextView mReportTextView;
    private LinearLayout ll_attention;

    String userId;
    Context mContext;
    VolleyHelper mVolleyHelper;
    /**
     * Created at field initialisation, before any constructor body, so it already holds this
     * dialog when init passes it to VolleyHelper.
     */
    ResultCallback mVolleyCallBack = new UserInfoCallback(this);
    DisplayImageOptions mOptions;
    /**
     * Null until the answer is parsed; while null, the report button shows nothing.
     */
    String mNickName = null;

    private void retrieveData() {
        //fetch user info from the server
        Map<String, String> params = new HashMap<>();
        // Sent under id 101, the only id UserInfoCallback handles.
        params.put("userId", "" + userId);
        mVolleyHelper.sendRequest(101,
                "https://live-api.example/api/v1/pub/user/info",
                params,
                0, false);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Every constructor sets mContext before calling this, because VolleyHelper is built with that
     * context.
     */
    public void init(){
        mVolleyHelper = new VolleyHelper(mContext,mVolleyCallBack);
        // The portrait icon is shown while loading, for an empty URL and on failure. RGB_565 uses
        // two bytes per pixel instead of four.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading( R.drawable.icon_portrait )
                .showImageForEmptyUri( R.drawable.icon_portrait )
                .showImageOnFail( R.drawable.icon_portrait )
                .cacheInMemory( true )
                .cacheOnDisk( true )
                .considerExifParams( true )
                .bitmapConfig( Bitmap.Config.RGB_565 )
                .build();
    }

    public UserInfoDialog(Context context) {
        super(context);
        mContext= context;
        init();
    }

    public UserInfoDialog(Context context, int theme) {
        super( context, theme);
        mContext= context;
        init();
    }

    protected UserInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext= context;
        init();
    }

    @Override
    public void onClick(View view) {
        // Only the close button is wired to this listener; it dismisses the dialog.
        switch (view.getId()){
            case R.id.btn_close:
                dismiss();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(TAG, "onCreate");
        setContentView(R.layout.av_user_info_dialog);
        mLoadingView = findViewById(R.id.loading);
        mContentView = findViewById(R.id.content);
        mAvatarImageView = (ImageView) this.findViewById(R.id.avatar);
        mNickNameTextView = (TextView) this.findViewById(R.id.nick_name);
        mSignatureTextView = (TextView) this.findViewById(R.id.signature);
        mContributeNumTextView = (TextView) this.findViewById(R.id.contribute_num);
        mFollowNumTextView = (TextView) this.findViewById(R.id.follow_num);
        mReportTextView = (TextView) this.findViewById(R.id.btn_report);
        mLevelTextView = (TextView) this.findViewById(R.id.level);
        ll_attention = (LinearLayout) findViewById(R.id.ll_attention);

        mReportTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reporting needs a logged-in user and a loaded nickname; before the answer
                // arrives, a click does nothing.
                if (!AccountManager.isLoggedIn(mContext)) {
                    ToastUtil.show(mContext, "您还没有登录!");
                } else {
                    if(null != mNickName){
                        ToastUtil.show(mContext, "您举报了用户：" +mNickName);
                    }
                }
            }
        });
        this.findViewById(R.id.btn_close).setOnClickListener(this);
        // Sent last, after every view is bound, because the callback writes into those views.
        retrieveData();
    }
}
