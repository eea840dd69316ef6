/*
 * Full-screen image viewer that pages through the image paths passed in its start intent and
 * returns the list, possibly shortened by deletions, as its result. start packs the paths,
 * starting index, view type and title mode into the intent; onCreate reads them and builds a pager
 * and a position label such as 2/5. Deletion goes through a confirm dialog built in
 * showDeleteConfirm, and removeCurrentImage shrinks the list while keeping the index and label in
 * range. finish sets RESULT_OK and returns the current list under selector_results.
 */
package com.valrador.meidou.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valrador.meidou.R;
import com.valrador.meidou.utils.Logger;

import java.util.ArrayList;

public class ViewImageActivity extends Activity implements View.OnClickListener{
	static String TAG = ViewImageActivity.class.getName();
	
	
	/**
	 * Static, so the list and index are shared by all instances of this activity; readIntentExtras
	 * overwrites them on each launch.
	 */
	static ArrayList<String> imagePaths = null;
	static int currentIndex = 0;
	public static int TYPE_VIEW = 1;
	public static int TYPE_DELETE = 2;
	public static int DEFAULT_TYPE = TYPE_VIEW;
	/**
	 * A paramType equal to TYPE_NO_TITLE hides the title bar in initViews.
	 */
	public static int TYPE_NO_TITLE = 2;
	private static DisplayImageOptions displayOptions = null;
	private static ProgressBar progressBar = null;
	public Context activityContext;
	
	
	int viewImageType = TYPE_VIEW;
	private int paramType = TYPE_VIEW;
	public static void start(Activity activity, ArrayList<String> imagePath, int viewIndex, int viewImageType){
		start(activity, imagePath, viewIndex, viewImageType, DEFAULT_TYPE);
	}
	
	/**
	 * Starts the viewer for a result with request code 123; the result carries the remaining paths
	 * under selector_results.
	 */
	public static void start(Activity activity, ArrayList<String> imagePath, int viewIndex, int viewImageType, int type){
		Intent intent = new Intent(activity , ViewImageActivity.class);
		intent.putStringArrayListExtra("PARAM_IMAGE_PATH_LIST", imagePath);
		intent.putExtra("VIEW_IMAGE_INDEX", viewIndex);
		intent.putExtra("PARAM_VIEW_IMAGE_TYPE", viewImageType);
		intent.putExtra("PARAM_TYPE", type);
		activity.startActivityForResult(intent, 123);
	}
	
	private View titleBar;
	private ImageView rightImage;
	
	
	private ViewPager viewPager;
	private ViewImagePagerAdapter pagerAdapter;
	
	TextView positionText;
	/**
	 * A missing path list finishes the activity at once and onCreate then returns before
	 * initViews. Missing int extras read as 0.
	 */
	private void readIntentExtras(){
		Bundle bundle = getIntent().getExtras();
		this.imagePaths = bundle.getStringArrayList("PARAM_IMAGE_PATH_LIST");
		
		if(imagePaths == null){
			Toast.makeText(this, "image path list is null!", Toast.LENGTH_SHORT).show();
			finish();
		}
		this.currentIndex = bundle.getInt("VIEW_IMAGE_INDEX");
		this.viewImageType = bundle.getInt("PARAM_VIEW_IMAGE_TYPE");
		this.paramType = bundle.getInt("PARAM_TYPE");
		
		Logger.logInfo(TAG, "current view position:" + currentIndex);
		

	}
	
	/**
	 * Example: with 3 images at index 2, the last one is removed and the index drops to 1, showing
	 * 2/2; at index 0 the index stays 0 and the next image takes its place, showing 1/2. Removing
	 * the only image finishes with an empty list.
	 */
	final void removeCurrentImage(){
		if(this.imagePaths.size() == 1){
			this.imagePaths.remove(currentIndex);
			finish();
		}else{
			if(this.currentIndex == this.imagePaths.size()-1){
				this.imagePaths.remove(currentIndex);
				currentIndex--;
			}else{
				this.imagePaths.remove(currentIndex);
			}
			this.pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(currentIndex);
			positionText.setText((this.currentIndex+1) + "/" + this.imagePaths.size());
		}
	}
	
	public void initViews(){
		this.rightImage = (ImageView)findViewById(R.id.mIvRight);
		this.titleBar = findViewById(R.id.titleTop);
		if(paramType == TYPE_NO_TITLE){
			this.titleBar.setVisibility(View.GONE);
		}
		
		this.rightImage.setOnClickListener(this);
		// The delete icon gets a listener but starts hidden.
		this.rightImage.setVisibility(View.GONE);
		
		this.viewPager = (ViewPager)findViewById(R.id.mViewPager);
		this.positionText = (TextView)findViewById(R.id.mTextViewCurrentViewPosition);
		// The label is 1-based: index 0 of 4 shows 1/4.
		this.positionText.setText((this.currentIndex+1) + "/" + this.imagePaths.size());
		this.pagerAdapter = new ViewImagePagerAdapter(this);
		this.viewPager.setAdapter(pagerAdapter);
		
		
		// Only a list of two or more gets a page listener and a starting page; the offscreen limit
		// keeps up to four pages on each side alive.
		if(this.imagePaths.size() > 1){
			this.viewPager.setOffscreenPageLimit(4);
			this.viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
			this.viewPager.setCurrentItem(currentIndex);
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_image_activity);
		activityContext = this;
		readIntentExtras();
		if(imagePaths == null){
			return;
		}
		initViews();
		

	}


	Dialog confirmDialog;

	/**
	 * Builds the dialog on first use and reuses it afterwards, showing it again only when it is
	 * not already visible.
	 */
	public void showDeleteConfirm(){
		if(confirmDialog == null){
			
			confirmDialog = new Dialog(this , R.style.AlertDialogStyle);
	        confirmDialog.setContentView(R.layout.lib_confirm_dialog);
	        TextView tv = (TextView) confirmDialog.findViewById(R.id.message);
	        Button btnCancel = (Button) confirmDialog.findViewById(R.id.btn_cancle);
	        Button btnConfirm = (Button) confirmDialog.findViewById(R.id.btn_confirm);
	        tv.setText("要删除这张照片吗?");
	        confirmDialog.setOnKeyListener(new ImageDialogKeyListener(this));

			
			btnCancel.setOnClickListener(new ImageDismissClickListener(this));
			btnConfirm.setOnClickListener(new ImageDismissAndRefreshListener(this));
			
	        confirmDialog.show();
		}else if(!confirmDialog.isShowing()) {
				confirmDialog.show();
		}
	}
	
	/**
	 * Exceptions from dismiss are caught and only printed.
	 */
	public void dismissConfirm(){
		try{
			if(confirmDialog != null && confirmDialog.isShowing()){
				confirmDialog.dismiss();
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	// hands the remaining image paths back to the caller
	@Override
	public void finish(){
		// The result code is RESULT_OK on every exit, including back and a missing path list.
		Intent intent = new Intent();
		intent.putStringArrayListExtra("selector_results", imagePaths);
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}
	
	
	/**
	 * Back ends the viewer through finish, so the list is still returned; the right icon asks
	 * before deleting.
	 */
	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.mIvBack:
				finish();
				break;
			case R.id.mIvRight:
				showDeleteConfirm();
				break;
		}
	}
}
