/*
 * Lets the user change their nickname. The field is prefilled from the stored account, a counter
 * shows how many of 15 length units remain, and submit sends the text to the user's record on the
 * server. operation handles that reply by its R.id.mBtnSubmit tag. On success it stores the
 * returned UserInfo in AccountManager, copies the nickname into the account, persists it, posts an
 * EmptyStub on the default EventBus and finishes with RESULT_OK.
 */
package com.valrador.meidou.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.domain.UserInfo;
import com.valrador.meidou.event.EmptyStub;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.PhoneUtil;
import com.valrador.meidou.widget.PressedImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户设置昵称界面
 */
public class SetNicknameActivity extends BaseServerActivity implements View.OnClickListener {

    ImageView backButton;
    EditText nicknameInput;
    PressedImageView clearButton;
    TextView surplusText;
    Button submitButton;
    private com.google.gson.Gson gson = new com.google.gson.Gson();


    private void initViews() {

        backButton = (ImageView) findViewById(R.id.mIvBack);
        nicknameInput = (EditText) findViewById(R.id.mEtNickname);
        clearButton = (PressedImageView) findViewById(R.id.deleteNickname);
        surplusText = (TextView) findViewById(R.id.mTvNicknameSurplus);
        submitButton = (Button) findViewById(R.id.mBtnSubmit);

        nicknameInput.setText(AccountManager.getAccount(mContext).getNickName());
        // The watcher is attached only afterwards, so setText does not pass through it and the
        // counter is refreshed here directly.
        updateSurplus();
        // Puts the cursor after the last character of the prefilled nickname.
        nicknameInput.setSelection(AccountManager.getAccount(mContext).getNickName().length());

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        nicknameInput.addTextChangedListener(textWatcher);
        nicknameInput.setOnFocusChangeListener(new SetNicknameFocusListener(SetNicknameActivity.this));
    }

    /**
     * 提交昵称
     */
    private void submitNickname(String nickname) {
        // Only the nickName field is sent, to the URL ending in the current account's user id.
        Map data = new HashMap<>();
        data.put("nickName", nickname);
        request(R.id.mBtnSubmit, "https://service.example/api/v1/user/users/" + String.valueOf(AccountManager.getAccount(this).getUserId()), data, 2);
    }

    /**
     * Field initialisers run when the activity is constructed, so this watcher already exists when
     * initViews attaches it, even though it is declared below.
     */
    TextWatcher textWatcher = new NicknameTextWatcher(this);


    final void updateSurplus() {
        // Remaining count is 15 minus PhoneUtil's length, so a length of 4 leaves 11, and an
        // over-long nickname gives a negative number.
        long surplus = 15L - getNicknameLength();
        surplusText.setText(getString(R.string.lib_nickname_surplus, surplus));

    }

    final long getNicknameLength() {
        return PhoneUtil.calculateLength((CharSequence) nicknameInput.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                this.finish();
                break;
            case R.id.deleteNickname:
                nicknameInput.setText("");
                break;
            case R.id.mBtnSubmit:
                submitNickname(nicknameInput.getText().toString());
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_set_nickname_activity);
        initViews();
    }

    @Override
    public void operation(int requestCode, String response) {
        switch (requestCode) {
            case R.id.mBtnSubmit:
                try {
                    if (null != response) {
                        JSONObject resp = new JSONObject(response);
                        int rtn = resp.getInt("rtn");
                        switch (rtn) {
                            case 0:
                                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                                String data = resp.getString("data");
                                UserInfo userInfo = gson.fromJson(data, UserInfo.class);
                                AccountManager.userInfo = userInfo;
                                AccountManager.getAccount(mContext).setNickName(userInfo.getNickName());
                                AccountManager.persistAccount(mContext);
                                EventBus.getDefault().post(new EmptyStub());
                                setResult(Activity.RESULT_OK);
                                finish();
                                break;
                            // rtn 30003 means the nickname is already in use; the screen stays
                            // open so the user can try another.
                            case 30003:
                                showToast("用户昵称已存在");

                                break;
                            default:
                                Toast.makeText(this, "修改失败!", Toast.LENGTH_SHORT).show();
                                break;

                        }
                    } else {
                        // The three failure toasts differ only in their exclamation marks: one for
                        // an unknown rtn, two for a null reply, three for a JSON error.
                        Toast.makeText(this, "修改失败!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.logError(TAG, e);
                    Toast.makeText(this, "修改失败!!!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
