/*
 * Shows the user's balance and up to six recharge packages, and starts a payment for the one the
 * user picks. Each server call goes through request with a view id that serves only as a tag, and
 * each reply comes back to operation, which switches on that tag. The user info reply sets the
 * balance, and the package reply fills the options and the packages list. The order reply carries
 * the order id and callback URL that startPay hands to PayConnect. selectedIndex and payType keep
 * the user's choices between clicks, ordering waits until the package list has arrived, and
 * leaving returns the last known balance to the caller.
 */
package com.valrador.meidou.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.domain.PackageApi;
import com.valrador.meidou.utils.Logger;
import com.valrador.paysdk.PayConnect;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseServerActivity implements View.OnClickListener {
    private String logTag = RechargeActivity.class.getSimpleName();

    private int lastCheckedIndex = -1;
    public final int codeSuccess = 200;
    public final int codeAlipay = 201;
    public final int codeWx = 202;
    public final int codeCancel = 203;
    public final int defaultPayType = 1;

    public PackageApi packageApi;
    /**
     * Null until the package reply is parsed; the recharge button checks it and reloads the list
     * instead of ordering while it is null.
     */
    private List<PackageApi.DataBean> packages;
    /**
     * Zero-based index into packages, taken from the one-based option number in selectPackage, so
     * option 3 gives 2.
     */
    private int selectedIndex;
    private com.google.gson.Gson gson = new com.google.gson.Gson();
    private RechargeHandler payCallback;

    private ImageView backButton;
    private TextView accountValue;
    private TextView balanceValue;
    private View btnRecharge;

    private View rechargeOption1;
    private View rechargeOption2;
    private View rechargeOption3;
    private View rechargeOption4;
    private View rechargeOption5;
    private View rechargeOption6;
    private ImageView wxIcon;
    private ImageView alipayIcon;
    private RelativeLayout alipayLayout;
    private RelativeLayout wxLayout;
    /**
     * Maps a zero-based package index to its option view; showOptionPrice indexes it directly, so
     * a seventh package would throw ArrayIndexOutOfBoundsException.
     */
    private int[] optionIds = new int[]{
            R.id.user_recharge1,
            R.id.user_recharge2,
            R.id.user_recharge3,
            R.id.user_recharge4,
            R.id.user_recharge5,
            R.id.user_recharge6
    };

    /**
     * Balance from the latest user info reply, handed back to the caller by finishWithResult.
     */
    private int money;
    // 支付方式：1 微信，2 支付宝
    private int payType;
    //支付回调地址和订单号
    private String payCallbackUrl;
    private String orderId;

    private void initViews() {
        btnRecharge = findViewById(R.id.btn_recharge);
        btnRecharge.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.mIvBack);
        backButton.setOnClickListener(this);
        accountValue = (TextView) findViewById(R.id.account_value);
        balanceValue = (TextView) findViewById(R.id.balance_value);
        alipayLayout = (RelativeLayout) findViewById(R.id.rl_alipay);
        wxLayout = (RelativeLayout) findViewById(R.id.rl_wx);
        wxIcon = (ImageView) findViewById(R.id.iv_recharge_wx);
        alipayIcon = (ImageView) findViewById(R.id.iv_recharge_alipay);
        rechargeOption1 = findViewById(R.id.user_recharge1);
        rechargeOption2 = findViewById(R.id.user_recharge2);
        rechargeOption3 = findViewById(R.id.user_recharge3);
        rechargeOption4 = findViewById(R.id.user_recharge4);
        rechargeOption5 = findViewById(R.id.user_recharge5);
        rechargeOption6 = findViewById(R.id.user_recharge6);

        rechargeOption1.setOnClickListener(this);
        rechargeOption2.setOnClickListener(this);
        rechargeOption3.setOnClickListener(this);
        rechargeOption4.setOnClickListener(this);
        rechargeOption5.setOnClickListener(this);
        rechargeOption6.setOnClickListener(this);

        alipayLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);

        //默认选定第一个档次充值
        selectPackage(1);

        //默认选中的充值档次
        selectedIndex = 0;
        // WeChat (1) is the starting pay type, so only its check icon is made visible here.
        payType = 1;
        wxIcon.setVisibility(View.VISIBLE);

        //初始化支付接口
        PayConnect.getInstance(this, payCallback).getDeviceId(this);
        // Both replies arrive through operation, tagged R.id.button_recharge for user info and
        // R.id.rl_alipay for the package list.
        loadUserInfo();
        loadPackages();
    }

    /**
     * Takes the one-based option number from onClick and shows the check mark on that option only;
     * any other number still changes selectedIndex but leaves the marks as they were. Because
     * setOptionSelected also makes each option visible, the first call from initViews shows all
     * six options before any prices have arrived.
     */
    private void selectPackage(int i) {
        selectedIndex = i - 1;
        if (i == 1) {
            setOptionSelected(R.id.user_recharge1, true);
            setOptionSelected(R.id.user_recharge2, false);
            setOptionSelected(R.id.user_recharge3, false);
            setOptionSelected(R.id.user_recharge4, false);
            setOptionSelected(R.id.user_recharge5, false);
            setOptionSelected(R.id.user_recharge6, false);
        } else if (i == 2) {
            setOptionSelected(R.id.user_recharge1, false);
            setOptionSelected(R.id.user_recharge2, true);
            setOptionSelected(R.id.user_recharge3, false);
            setOptionSelected(R.id.user_recharge4, false);
            setOptionSelected(R.id.user_recharge5, false);
            setOptionSelected(R.id.user_recharge6, false);
        } else if (i == 3) {
            setOptionSelected(R.id.user_recharge1, false);
            setOptionSelected(R.id.user_recharge2, false);
            setOptionSelected(R.id.user_recharge3, true);
            setOptionSelected(R.id.user_recharge4, false);
            setOptionSelected(R.id.user_recharge5, false);
            setOptionSelected(R.id.user_recharge6, false);
        } else if (i == 4) {
            setOptionSelected(R.id.user_recharge1, false);
            setOptionSelected(R.id.user_recharge2, false);
            setOptionSelected(R.id.user_recharge3, false);
            setOptionSelected(R.id.user_recharge4, true);
            setOptionSelected(R.id.user_recharge5, false);
            setOptionSelected(R.id.user_recharge6, false);
        } else if (i == 5) {
            setOptionSelected(R.id.user_recharge1, false);
            setOptionSelected(R.id.user_recharge2, false);
            setOptionSelected(R.id.user_recharge3, false);
            setOptionSelected(R.id.user_recharge4, false);
            setOptionSelected(R.id.user_recharge5, true);
            setOptionSelected(R.id.user_recharge6, false);
        } else if (i == 6) {
            setOptionSelected(R.id.user_recharge1, false);
            setOptionSelected(R.id.user_recharge2, false);
            setOptionSelected(R.id.user_recharge3, false);
            setOptionSelected(R.id.user_recharge4, false);
            setOptionSelected(R.id.user_recharge5, false);
            setOptionSelected(R.id.user_recharge6, true);
        }
    }

    /**
     * For money "30" and mdPoint "300" the label reads 30元 followed by a grey (300美豆);
     * Html.fromHtml turns the font tag into a colour span.
     */
    private void showOptionPrice(int itemIndex, String money, String mdPoint) {

        View view = (View) findViewById(optionIds[itemIndex]);
        view.setVisibility(View.VISIBLE);
        TextView priceRatioView = (TextView) view.findViewById(R.id.tv_recharge_ratio);
        priceRatioView.setText(Html.fromHtml(money + "元<font color=\"#808080\">(" + mdPoint + "美豆)"));
    }

    /**
     * v is a layout id, not a view; the check image inside that option is shown, or removed from
     * the layout with GONE, depending on selected.
     */
    private void setOptionSelected(int v, boolean selected) {
        View view = (View) findViewById(v);
        view.setVisibility(View.VISIBLE);
        ImageView selectImage = (ImageView) view.findViewById(R.id.iv_recharge_select);
        if (selected) {
            selectImage.setVisibility(View.VISIBLE);
        } else {
            selectImage.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the package at selectedIndex when the order reply arrives. payType 2 goes to
     * ValraDorAliPay and 1 to ValraDorTenPay; any other value starts no payment.
     */
    private void startPay(String orderId, String payCallbackURL) {
        String productName = packages.get(selectedIndex).getLabel();
        String productDesc = "测试商品描述";
        // The RMB string is read as a whole number and multiplied by 100, so "30" becomes 3000; a
        // value with a decimal point such as "0.5" makes Integer.valueOf throw
        // NumberFormatException.
        int price = Integer.valueOf(packages.get(selectedIndex).getRMB()) * 100;
        Logger.logInfo(logTag, "begine pay");
        if (payType == 2) {
            PayConnect.getInstance(this, payCallback).ValraDorAliPay(productName, productDesc, orderId, price, payCallbackURL);
        } else if (payType == 1) {
            PayConnect.getInstance(this, payCallback).ValraDorTenPay(productName, productDesc, orderId, price, payCallbackURL);
        }

    }

    /**
     * The back icon and the back key both end here, so either way the caller receives the balance
     * under the "money" extra with RESULT_OK.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("money", money);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void requestOrder(int i) {
        // Appends the chosen package's _id to the order URL; the reply is handled under the
        // R.id.balance tag, which goes on to start the payment.
        request(R.id.balance, "https://service.example/api/v1/user/order/packages/" + packages.get(i).get_id(), null, 1);
    }

    private void loadPackages() {
        // The R.id.rl_alipay id is only a tag here; operation uses it to recognise the package
        // list reply.
        request(R.id.rl_alipay, "https://service.example/api/v1/pub/packages", null, 0);

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                finishWithResult();
                break;
            case R.id.user_recharge1:
                selectPackage(1);
                break;
            case R.id.user_recharge2:
                selectPackage(2);
                break;
            case R.id.user_recharge3:
                selectPackage(3);
                break;
            case R.id.user_recharge4:
                selectPackage(4);
                break;
            case R.id.user_recharge5:
                selectPackage(5);
                break;
            case R.id.user_recharge6:
                selectPackage(6);
                break;
            case R.id.rl_wx:
                payType = 1;
                wxIcon.setVisibility(View.VISIBLE);
                alipayIcon.setVisibility(View.GONE);
                break;
            case R.id.rl_alipay:
                payType = 2;
                wxIcon.setVisibility(View.GONE);
                alipayIcon.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_recharge:
                // packages is still null if the list request failed or has not answered, so a
                // toast is shown and the list is requested again.
                if (packages!=null) {
                    requestOrder(selectedIndex);
                }else {
                    Toast.makeText(this,"网络异常！请重试",Toast.LENGTH_SHORT).show();
                    loadPackages();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, which is why it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_recharge);
        // Must exist before initViews, which passes it to PayConnect.
        payCallback = new RechargeHandler(this);
        lastCheckedIndex = -1;
        accountValue = null;
        balanceValue = null;
        initViews();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 makes a held back key finish the activity once, not once
        // per repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithResult();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance each time the screen comes back to the front, such as after a
        // payment screen closes; on first launch this repeats the request already made in
        // initViews.
        loadUserInfo();
    }

    @Override
    public void operation(int requestCode, String response) {
        if (response != null) {
            {
                // Empty replies, and replies that do not end in a closing brace, are dropped
                // before JSON parsing, so they show no error toast.
                if (0 == response.length()) {
                    Logger.logDebug(logTag, "response's length is 0");
                    return;
                }

                if (!response.endsWith("}")) {
                    Logger.logDebug(logTag, "run response is not json style" + response);
                    return;
                }

                switch (requestCode) {
                    case R.id.button_recharge:
                        try {
                            JSONObject resp = new JSONObject(response);
                            Logger.logInfo(logTag, " get user info " + response);
                            // The "data" field is read as a string and then parsed again as the
                            // object holding "money".
                            String data = resp.getString("data");
                            JSONObject userInfo = new JSONObject(data);
                            if (accountValue != null) {
                                balanceValue.setText(Integer.toString(userInfo.getInt("money")));
                            } else {
                                setContentView(R.layout.uc_recharge);
                                balanceValue.setText(userInfo.getInt("money")+"");
                                money = userInfo.getInt("money");
                            }
                            money = userInfo.getInt("money");
                        } catch (JSONException e) {
                            Toast.makeText(this, "获得用户信息失败！", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                    case R.id.balance:
                        try {
                            JSONObject resp = new JSONObject(response);
                            Logger.logInfo(logTag, " get order " + response);
                            String data = resp.getString("data");
                            JSONObject orderInfo = new JSONObject(data);
                            // Both fields must be present; a missing one throws JSONException,
                            // shows the order failure toast and skips startPay.
                            orderId = orderInfo.getString("orderId");
                            payCallbackUrl = orderInfo.getString("payCallbackURL");
                            startPay(orderId, payCallbackUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "生成订单失败！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.rl_alipay:
                        try {
                            JSONObject resp = new JSONObject(response);
                            Logger.logInfo(logTag, " get user info " + response);
                            // Reading "data" makes a reply without that field throw JSONException
                            // and show the failure toast before Gson maps the whole reply onto
                            // PackageApi.
                            resp.getString("data");
                            packageApi = gson.fromJson(response, PackageApi.class);
                            packages = packageApi.getData();
                            // Index i fills option i, so the first package goes to user_recharge1.
                            for (int i = 0; i < packages.size(); i++) {
                                showOptionPrice(i, packages.get(i).getRMB(), packages.get(i).getPoint());
                            }
                        } catch (JSONException e) {
                            Toast.makeText(this, "获得用户信息失败！", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The R.id.button_recharge tag makes operation parse the reply as user info.
     */
    final void loadUserInfo() {
        request(R.id.button_recharge, "https://service.example/api/v1/user/info", null, 0);
    }
}
