/*
 * Lets the user edit their signature in the same way as the nickname screen: prefill, a counter of
 * remaining length units out of 30, and a submit to the user's record. On rtn 0 it stores the
 * returned UserInfo, copies the signature into the account, persists it, posts an EmptyStub and
 * finishes with RESULT_OK. Unlike the nickname screen it prefills from the static
 * AccountManager.userInfo, so that object and its signature must already be set when this screen
 * opens.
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户设置签名界面
 */
public class SetSignatureActivity extends BaseServerActivity implements View.OnClickListener {

    ImageView backButton;
    Button submitButton;
    EditText signatureInput;
    TextView countText;
    private com.google.gson.Gson gson = new com.google.gson.Gson();

    private void initViews() {

        backButton = (ImageView) findViewById(R.id.mIvBack);
        signatureInput = (EditText) findViewById(R.id.mEtSignature);
        countText = (TextView) findViewById(R.id.mTvTextNum);
        submitButton = (Button) findViewById(R.id.mBtnSubmit);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Here the watcher is attached before the prefill, so the setText below already passes
        // through it.
        signatureInput.addTextChangedListener(textWatcher);
        signatureInput.setText(AccountManager.userInfo.getSignature());
        // Puts the cursor after the last character of the prefilled signature.
        signatureInput.setSelection(AccountManager.userInfo.getSignature().length());
        updateCount();
    }

    /**
     * 提交签名
     */
    private void submitSignature(String signature) {
        Map data = new HashMap<>();
        // Only the signature field is sent, to the URL ending in the current account's user id.
        data.put("signature", signature);
        request(R.id.mBtnSubmit, "https://service.example/api/v1/user/users/" + String.valueOf(AccountManager.getAccount(this).getUserId()), data, 2);
    }

    TextWatcher textWatcher = new SignatureTextWatcher(this);


    final void updateCount() {
        // Remaining count is 30 minus PhoneUtil's length, so a length of 12 leaves 18; the text
        // reuses the nickname surplus string resource.
        long surplus = 30L - getSignatureLength();
        countText.setText(getString(R.string.lib_nickname_surplus, surplus));
    }

    final long getSignatureLength() {
        return PhoneUtil.calculateLength((CharSequence) signatureInput.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                this.finish();
                break;
            case R.id.mBtnSubmit:
                submitSignature(signatureInput.getText().toString());
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_set_signature_activity);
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
                                AccountManager.getAccount(mContext).setSignature(userInfo.getSignature());
                                AccountManager.persistAccount(mContext);
                                EventBus.getDefault().post(new EmptyStub());
                                setResult(Activity.RESULT_OK);
                                finish();
                                break;
                            // Every non-zero rtn gets the same failure toast; no code has its own
                            // message here.
                            default:
                                Toast.makeText(this, "修改失败!", Toast.LENGTH_SHORT).show();
                                break;

                        }
                    } else {
                        // As on the nickname screen, two exclamation marks mark a null reply and
                        // three a JSON error.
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
