/*
 * Screen where the user types feedback and a contact number and sends both to the feedback
 * endpoint. initViews finds the views, fills the contact field from AccountManager.userInfo when
 * it is set, and routes both buttons to onClick. Submit sends the request only when the content is
 * non-empty; the reply comes back through operation under the request code R.id.mBtnSubmit, which
 * reads "rtn" and shows a toast for success or failure, and clears both fields on success.
 */
package com.valrador.meidou.usercenter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseServerActivity implements
        View.OnClickListener {
    private EditText contentEdit;
    private EditText contactEdit;
    Button submitButton;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_feedback_activity);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.mIvBack);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        contentEdit = (EditText) findViewById(R.id.mEtFeedBackContent);
        contactEdit = (EditText) findViewById(R.id.mEtFeedBackContact);
        // With no logged-in user the contact field starts empty; otherwise it holds the account's
        // phone number.
        contactEdit.setText(AccountManager.userInfo == null ? "" : AccountManager.userInfo.getPhoneNumber());
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(true);
    }

    private void submitFeedback(String content, String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("phone", phone);
        // R.id.mBtnSubmit serves only as a request code here, and operation must switch on the
        // same value to receive the reply.
        request(R.id.mBtnSubmit,
                "https://api.example/api/v1/user/feedback", map, 1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                FeedBackActivity.this.finish();
                break;
            case R.id.btnSubmit:
                // Only a completely empty string is rejected; content made of spaces alone is
                // still sent.
                if(!contentEdit.getText().toString().equals("")){
                    submitFeedback(contentEdit.getText().toString(), contactEdit
                            .getText().toString());
                }
                else{
                    Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                }
            // The submit case has no break, so control falls into default, which only breaks.
            default:
                break;
        }
    }

    @Override
    public void operation(int requestCode, String response) {
        switch (requestCode) {
            case R.id.mBtnSubmit:
                try {
                    // A null response skips parsing and shows its own failure toast.
                    if (response != null) {
                        JSONObject jsonObject = new JSONObject(response);
                        int resultCode = jsonObject.getInt("rtn");
                        switch (resultCode) {
                            // rtn 0 means success: both fields are cleared for the next entry; any
                            // other value keeps the text so the user can retry.
                            case 0:
                                Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
                                contentEdit.setText("");
                                contactEdit.setText("");
                                break;
                            default:
                                Toast.makeText(this, "提交失败!", Toast.LENGTH_SHORT)
                                        .show();
                                break;
                        }
                    } else {
                        Toast.makeText(this, "提交失败!!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.logError(TAG, e);
                    Toast.makeText(this, "修改失败!!!", Toast.LENGTH_SHORT).show();

                }
                break;

            default:
                break;
        }
    }

}
