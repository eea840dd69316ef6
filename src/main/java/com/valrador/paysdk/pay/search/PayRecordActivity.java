/*
 * Shows a user's payment records in a list that loads further pages as the user scrolls. onCreate
 * reads the uid extra, binds the views and calls getData. getData fetches page 1 of 10 records on
 * a background task while a non-cancelable progress dialog is shown. Its result either closes the
 * screen, shows the empty panel, or is passed to showListView. onLoad is the list's load-more
 * callback: while hasNext is true it requests page curPage+1 and appends the result to recordList.
 * onDestroy sets the destroyed flag, which lets getData's result be dropped, and dismisses a
 * dialog that is still showing.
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
 * 支付记录
 * 
 *
 */
public class PayRecordActivity extends Activity implements ILoadListener {
    /**
     * Created on the first showListView call; whether it exists decides between first-time setup
     * and a refresh.
     */
    private RecordAdapter adapter;
    
    /**
     * User id read from the launching intent, 0 when the extra is absent; it is sent with every
     * page request and passed on to the detail screen.
     */
    int uid;
    private ProgressDialog progressDialog;
    private boolean destroyed;
    
    /**
     * Backing list for the adapter: the first page replaces it, and each later page is appended to
     * it.
     */
    ArrayList<PayRecord> recordList=new ArrayList<PayRecord>();
    LoadListView listview;
    
    /**
     * Paging state copied from the last parsed response. hasNext gates onLoad, and curPage+1 is
     * the next page requested; for example, after page 1 with hasNext true, the next scroll asks
     * for page 2.
     */
    boolean hasNext;
    int curPage;

    LinearLayout super_ll_empty;//显示无数据图片
    
    /**
     * On the first call this wires up the load-more listener, the adapter and item clicks; later
     * calls only refresh the adapter. The click listener keeps the list from that first call, so
     * positions match the adapter only while appends go into that same list object.
     */
    final void showListView(final ArrayList<PayRecord> list)
    {
        if (adapter == null) {
            listview.setInterface(this);
            adapter = new RecordAdapter(PayRecordActivity.this,
                    list);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override 
                public void onItemClick(AdapterView<?> arg0, View view, int p,
                        long id) { 
                    Intent intent=new Intent(PayRecordActivity.this, SinglePayRecordActivity.class);
                    // Opens the detail screen with the tapped record's id and the uid, which that
                    // screen needs to fetch a single record.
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
            	
            	// Always requests the first page with a size of 10.
            	String result = NetToService.getPaymentRecords(uid+"", "0", 1, 10);
            	
                return result;
            }
            @Override
            protected void onPostExecute(String result) {
                // Skips all UI work once onDestroy has run, because the dialog and views belong to
                // a destroyed activity.
                if (destroyed) {
                    return;
                }
                pd.dismiss();
                /**
    			 * 解析服务器响应，查看服务器返回结果是否有效
    			 */
                PayRecordList list=JsonAnalyze.searchPayRecords(result);
                
                // A null parse result shows a toast and closes the screen; a total count of 0
                // shows the empty panel in place of the list.
                if(list==null)
                {
                    Toast.makeText(PayRecordActivity.this, "获取用户数据失败", Toast.LENGTH_LONG).show();
                    finish();
                }
                else if(list.getTotalCount()==0){
                	super_ll_empty.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
                else{
                	super_ll_empty.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                	// Paging state is stored before rendering so that onLoad requests the page
                	// after this one.
                	hasNext=list.isHasNext();
                    curPage=list.getCurPage();
                    recordList=(ArrayList<PayRecord>) list.getData();
                    showListView(recordList);
                }
            }
            @Override
            protected void onPreExecute() {
            	super.onPreExecute();
               pd = new ProgressDialog(PayRecordActivity.this);
   	        	pd.setTitle("加载数据");
   	        	pd.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示dialog默认标题栏
   	        	pd.setMessage("正在给力加载中，请稍后！");
   	        	pd.setCancelable(false);//false：代表该对话框不可以用"Back"键消除
   	            pd.show();
   	            // Kept in a field so that onDestroy can dismiss the dialog if it is still showing.
   	            progressDialog = pd;
            }
            
        }.execute();
    }
    
    private ImageView superdpay_payrecord_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid=getIntent().getIntExtra("uid", 0);
        setContentView(MResource.getIdByName("layout", "superdpay_payrecord_activity"));
        listview=(LoadListView) findViewById(MResource.getIdByName("id", "valrador_record_listview"));
        super_ll_empty=(LinearLayout) findViewById(MResource.getIdByName("id", "valrador_record_ll_empty"));
        superdpay_payrecord_back=(ImageView) findViewById(MResource.getIdByName("id", "superdpay_payrecord_back"));
        superdpay_payrecord_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        // Called only after every view is bound, because its result handler writes to them.
        getData();
    }

    @Override
    public void onLoad() {
    	// With no next page, no request is made, but loadComplete still runs so the list leaves
    	// its loading state.
    	if(hasNext){
    		new AsyncTask<String, Void, String>(){
				@Override
				protected String doInBackground(String... params) {
					// Requests the page after the last one received, again with a size of 10.
					String result = NetToService.getPaymentRecords(uid+"", "0", curPage+1, 10);
					return result;
				}
				@Override
				protected void onPostExecute(String result) {
					// Ends the list's loading state before parsing, so it ends whether or not the
					// parse succeeds.
					listview.loadComplete();
					PayRecordList list=JsonAnalyze.searchPayRecords(result);
					// A failed page only shows a toast and leaves the list and paging state
					// unchanged, so the next scroll asks for the same page again.
					if(list==null){
						Toast.makeText(PayRecordActivity.this, "获取用户数据失败", Toast.LENGTH_LONG).show();
					}else{
						hasNext=list.isHasNext();
	                    curPage=list.getCurPage();
	                    ArrayList<PayRecord> data=(ArrayList<PayRecord>) list.getData();
	                    // Appends instead of replacing so the adapter keeps earlier pages; for
	                    // example, pages 1 and 2 together give 20 rows.
	                    recordList.addAll(data);
	                    showListView(recordList);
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
        // Set before the dialog is dismissed so that a pending first-page result sees the flag and
        // returns early.
        destroyed = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
