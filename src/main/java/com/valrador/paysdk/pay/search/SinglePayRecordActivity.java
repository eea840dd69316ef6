/*
 * Shows the details of one payment record. onCreate reads the id and uid extras, initView binds
 * the text views and the back button, and initData then fetches and parses the record on a
 * background task while a non-cancelable progress dialog is shown. When the task finishes, the
 * views are filled from the record, or a toast is shown if the record is null. onDestroy sets the
 * destroyed flag so that the result handler skips UI work, and dismisses the stored dialog if it
 * is still showing.
 */
package com.valrador.paysdk.pay.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.paysdk.bean.PayRecord;
import com.valrador.paysdk.net.JsonAnalyze;
import com.valrador.paysdk.net.NetToService;
import com.valrador.paysdk.utils.CommonUtils;
import com.valrador.paysdk.utils.MResource;

/**
 * 消费信息详情
 * 
 *
 */
public class SinglePayRecordActivity extends Activity {
    
    TextView tv_search_id;
    TextView tv_search_productName;
    TextView tv_search_createTime;
    TextView tv_search_status;
    TextView tv_search_paymentName;
    TextView tv_search_amount;
    
    /**
     * Record id from the intent; because initData receives id+"", a missing extra arrives as the
     * string "null".
     */
    private String id;
    int uid;
    private ProgressDialog progressDialog;
    private boolean destroyed;
    
    /** 
     * 转换paymentId
     */
    final String paymentIdToName(String paymentId){
    	// Default label for any id other than the three matched below; callers pass paymentId+"",
    	// so a null id arrives as "null" and keeps this default.
    	String name="未知支付方式";
    	if(paymentId.equals("ALI_PAY"))
    		name="支付宝支付";
    	else if(paymentId.equals("UNION_PAY"))
    		name="银联支付";
    	else if(paymentId.equals("WALLET_PAY"))
    		name="余额支付";
    	return name;
    }
    
    public void initData(final String id){
    	new AsyncTask<String,Void,PayRecord>(){
    		private ProgressDialog pd;
    		
            @Override
            protected PayRecord doInBackground(String... params) {
            	
            	// Both the request and the JSON parse run off the main thread, so onPostExecute
            	// receives either a parsed record or null.
            	String result = NetToService.getSinglePaymentRecord(id, uid);
            	/**
                 * 解析服务器响应，查看服务器返回结果是否有效
                 */
                return JsonAnalyze.searchSinglePayRecord(result);
            }
            @Override
            protected void onPostExecute(PayRecord record) {
                if (destroyed) {
                    return;
                }
                pd.dismiss();
                if (record!=null)
                {
                	// Shows the first 18 characters of the ID; substring(0,18) needs at least 18
                	// characters and throws on a shorter string.
                	tv_search_id.setText(record.getCtID().substring(0,18)+"");
                	// Appending "" turns a null name into the text "null" instead of failing.
                	tv_search_productName.setText(record.getCtOrderName()+"");
                	tv_search_createTime.setText(CommonUtils.convert(record.getCreateTime()));
                	// Status codes 1 to 5 map to unpaid, paid, failed, in progress and refunded;
                	// any other code leaves the view's existing text unchanged.
                	switch (record.getStatus()) {
					case 1: {
						tv_search_status.setText("未付款");
						break;
					} 	
					case 2: {
						tv_search_status.setText("支付成功");
						break;
					} 	
					case 3: {
						tv_search_status.setText("支付失败");
						break;
					} 	
					case 4: {
						tv_search_status.setText("支付中");
						break;
					} 	
					case 5: {
						tv_search_status.setText("已退款");
						break;
					} 	
					default:
						break;
					}
                	//支付方式需要动态改变
                	tv_search_paymentName.setText(paymentIdToName(record.getPaymentId()+""));
                	// The amount is turned into a string, converted by moneyFenToYuan, and shown
                	// with the yuan unit appended.
                	tv_search_amount.setText(CommonUtils.moneyFenToYuan(record.getAmount()+"")+"元");
                }
                else
                {
                	// On a null record the screen stays open with its fields unfilled, whereas the
                	// list screens finish in that case.
                	Toast.makeText(SinglePayRecordActivity.this, "获取用户数据失败", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            protected void onPreExecute() {
            	super.onPreExecute();
               pd = new ProgressDialog(SinglePayRecordActivity.this);
   	        	pd.setTitle("加载数据");
   	        	pd.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示dialog默认标题栏
   	        	pd.setMessage("正在给力加载中，请稍后！");
   	        	pd.setCancelable(false);//false:代表该对话框不可以用“Back”键消除
   	            pd.show();
   	            progressDialog = pd;
            }
            
        }.execute();
    }
    
    public void initView(){
    	// Views are looked up by name through MResource, so these names must match the layout set
    	// in onCreate.
    	tv_search_id=(TextView) findViewById(MResource.getIdByName("id", "tv_search_id"));
    	tv_search_productName=(TextView) findViewById(MResource.getIdByName("id", "tv_search_productName"));
    	tv_search_createTime=(TextView) findViewById(MResource.getIdByName("id", "tv_search_createTime"));
    	tv_search_status=(TextView) findViewById(MResource.getIdByName("id", "tv_search_status"));
    	tv_search_paymentName=(TextView) findViewById(MResource.getIdByName("id", "tv_search_paymentName"));
    	tv_search_amount=(TextView) findViewById(MResource.getIdByName("id", "tv_search_amount"));
    	superdpay_single_payrecord_back=(ImageView) findViewById(MResource.getIdByName("id", "superdpay_single_payrecord_back"));
    	superdpay_single_payrecord_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
    }
    private ImageView superdpay_single_payrecord_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // id is read as a String and uid as an int defaulting to 0, matching the extras the list
        // screens send.
        id=getIntent().getStringExtra("id");
        uid=getIntent().getIntExtra("uid", 0);
        setContentView(MResource.getIdByName("layout", "activity_singlesearch"));
        // initView must run before initData, because the fetch's result handler writes to the
        // views it binds.
        initView();
        initData(id+"");
    }

    @Override
    protected void onDestroy() {
        // Set before the dialog is dismissed so that a result arriving later leaves the destroyed
        // activity's views alone.
        destroyed = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
