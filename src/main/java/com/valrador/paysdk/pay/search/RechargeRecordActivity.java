/*
 * Shows a user's recharge records in a list that loads further pages as the user scrolls. onCreate
 * resets paging, reads the uid extra, binds the views and calls getData. getData fetches page 1 of
 * 10 records on a background task while a non-cancelable progress dialog is shown, then closes the
 * screen, shows the empty panel, or passes the records to showListView. onLoad is the list's
 * load-more callback: while hasNext is true it fetches page curPage+1 and appends it to
 * rechargeList. The destroyed flag set in onDestroy lets getData's result be ignored, and the
 * progressDialog field lets onDestroy dismiss a dialog that is still showing.
 */
package com.valrador.paysdk.pay.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valrador.paysdk.bean.PayRecord;
import com.valrador.paysdk.bean.PayRecordList;
import com.valrador.paysdk.net.JsonAnalyze;
import com.valrador.paysdk.net.NetToService;
import com.valrador.paysdk.utils.MResource;
import com.valrador.paysdk.view.LoadListView;
import com.valrador.paysdk.view.LoadListView.ILoadListener;
import com.valrador.paysdk.view.RecordAdapter;

import java.util.ArrayList;

/**
 * 充值记录
 * 
 *
 */
public class RechargeRecordActivity extends Activity implements ILoadListener{
    //需要显示充值的信息   
    private RecordAdapter adapter;

    /**
     * User id from the intent, 0 when the extra is missing; it is sent with each request and
     * passed on to the detail screen.
     */
    int uid;
    private ProgressDialog progressDialog;
    private boolean destroyed;
    
    /**
     * List shown by the adapter: the first page replaces it, and later pages are added to its end.
     */
    ArrayList<PayRecord> rechargeList=new ArrayList<PayRecord>();
    LoadListView listview;
    
    /**
     * hasNext decides whether onLoad fetches anything, and curPage is the last page received; both
     * come from the most recent successful response.
     */
    boolean hasNext=false;
    int curPage;

    LinearLayout super_ll_empty;//显示无数据图片

    /**
     * Builds the adapter, the load-more hook and the click handler on the first call, and only
     * refreshes the adapter afterwards. The click handler looks up records in the list from that
     * first call, which stays valid because onLoad appends to the same object.
     */
    final void showListView(final ArrayList<PayRecord> list){
        if (adapter == null) {
            listview.setInterface(this);
            adapter = new RecordAdapter(RechargeRecordActivity.this,
                    list);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override 
                public void onItemClick(AdapterView<?> arg0, View view, int p,
                        long id) { 
                    Intent intent=new Intent(RechargeRecordActivity.this, SingleRechargeRecordActivity.class);
                    // The detail screen receives the record id and the uid so that it can fetch
                    // that one record.
                    intent.putExtra("id", list.get(p).getId());
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            });
        } else {
            adapter.onDateChange(list);
        }
    }

    
    public void getData(){
    	new AsyncTask<String,Void,String>(){
    		private ProgressDialog pd;
    		
            @Override
            protected String doInBackground(String... params) {
            	
            	// First page, size 10, with the fixed "CNY" and "0" arguments that onLoad also
            	// sends.
            	String result = NetToService.getRechargeRecords(uid+"", "CNY","0", 1, 10);
            	
                return result;
            }
            @Override
            protected void onPostExecute(String result) {
                // Nothing is touched after the activity is destroyed; the dialog was already
                // dismissed in onDestroy.
                if (destroyed) {
                    return;
                }
                pd.dismiss();
                /**
    			 * 解析服务器响应，查看服务器返回结果是否有效
    			 */
                PayRecordList list=JsonAnalyze.searchRechargeRecords(result);
                
                // A null parse result shows a toast and finishes the activity; a total count of
                // zero swaps the list for the empty panel.
                if(list==null)
                {
	                    Toast.makeText(RechargeRecordActivity.this, "获取用户数据失败", Toast.LENGTH_LONG).show();
	                    finish();
                }
                else if(list.getTotalCount()==0){
                	super_ll_empty.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
                else{
                	super_ll_empty.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                	// Records the paging state so that onLoad continues from this page.
                	hasNext=list.isHasNext();
                    curPage=list.getCurPage();
                    rechargeList=(ArrayList<PayRecord>) list.getData();
                    showListView(rechargeList);
                }
            }
            @Override
            protected void onPreExecute() {
            	super.onPreExecute();
               pd = new ProgressDialog(RechargeRecordActivity.this);
   	        	pd.setTitle("加载数据");
                pd.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示dialog默认标题栏
   	        	pd.setMessage("正在给力加载中，请稍后！");
   	        	pd.setCancelable(false);//false:代表该对话框不可以用“Back”键消除
   	            pd.show();
   	            // Stored so that onDestroy can close the dialog while the request is still
   	            // running.
   	            progressDialog = pd;
            }
            
        }.execute();
    }
    private ImageView superdpay_rechargerecord_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Starts with no next page, so onLoad makes no request until a first page reports one.
    	hasNext=false;
        super.onCreate(savedInstanceState);
        uid=getIntent().getIntExtra("uid", 0);
        setContentView(MResource.getIdByName("layout", "superdpay_rechargerecord_activity"));
        listview=(LoadListView) findViewById(MResource.getIdByName("id", "valrador_recharge_record_listview"));
        super_ll_empty=(LinearLayout) findViewById(MResource.getIdByName("id", "valrador_recharge_record_ll_empty"));
        superdpay_rechargerecord_back=(ImageView) findViewById(MResource.getIdByName("id", "superdpay_rechargerecord_back"));
        superdpay_rechargerecord_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        // The first fetch starts only after all views are bound, because its result handler uses
        // them.
        getData();
    }

    @Override
    public void onLoad() {
    	// With nothing left to load, the loading footer is still cleared through loadComplete and
    	// a toast is shown.
    	if(hasNext){
    		new AsyncTask<String, Void, String>(){
				@Override
				protected String doInBackground(String... params) {
					// Same arguments as the first fetch, but for the page after curPage; for
					// example, with curPage 2 it asks for page 3.
					String result = NetToService.getRechargeRecords(uid+"", "CNY","0", curPage+1, 10);
					return result;
				}
				@Override
				protected void onPostExecute(String result) {
					// Clears the loading state before parsing, so it is cleared on success and on
					// failure.
					listview.loadComplete();
					PayRecordList list=JsonAnalyze.searchRechargeRecords(result);
					// On failure only a toast appears; the records and paging state stay as they
					// were, so the same page is requested again on the next scroll.
					if(list==null){
						Toast.makeText(RechargeRecordActivity.this, "获取用户数据失败", Toast.LENGTH_LONG).show();
					}else{
						hasNext=list.isHasNext();
	                    curPage=list.getCurPage();
	                    ArrayList<PayRecord> data=(ArrayList<PayRecord>) list.getData();
	                    // Adds the new page to the existing records so that earlier rows stay
	                    // visible.
	                    rechargeList.addAll(data);
	                    showListView(rechargeList);
					}
				}
			}.execute();
    	}else{
    		listview.loadComplete();
			Toast.makeText(this, "已无更多数据", Toast.LENGTH_LONG).show();
    	}
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so that a first-page result arriving later returns early.
        destroyed = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
