/*
 * Hosts adapter-built item views in a vertical column, remembers the focused item, and reports
 * taps with the item's adapter position. initDatas measures the first adapter view once and then
 * rebuilds the column through initFirstScreenChildren. That rebuild also notifies the image-change
 * listener when one is registered. onLayout scrolls the focused item into view on the first layout
 * after construction or after onResume. Item clicks use the item-click interface declared by the
 * horizontal variant.
 */
package com.valrador.meidou.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valrador.meidou.R;
import com.valrador.meidou.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class S3dScrollView extends ScrollView implements View.OnClickListener
{
    private static final String TAG = "S3dScrollView";
    private LinearLayout mContainer;
    private S3dScrollViewAdapter mAdapter;
    /**
     * Size measured from the first adapter view; both stay zero until the first initDatas call and
     * are not measured again afterwards.
     */
    private int mChildWidth;
    private int mChildHeight;
    private int mFristIndex;
    private View mFirstView;
    /**
     * Items that fit down the screen plus a margin; see the calculation in initDatas.
     */
    private int mCountOneScreen;
    /**
     * Adapter position of the focused item, or -1 for none.
     */
    private int mFocusIndex = -1;
    private CurrentImageChangeListener mListener;
    private int mScreenWitdh;
    private final Rect mTempRect = new Rect();
    /**
     * Set to true at construction and by onResume, and cleared after the one-time focus scroll in
     * onLayout.
     */
    private boolean mIsFirstLayout = true;
    private int mCurrentIndex;
    private S3dHorizontalScrollView.OnItemClickListener mOnClickListener;
    private int mScreenHeight;
    /**
     * Maps each item view to its adapter position for onClick.
     */
    private Map<View, Integer> mViewPos = new HashMap<View, Integer>();
    
    /**
     * Reads the display size once, when the view is constructed.
     */
    public S3dScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWitdh = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    /**
     * 按下item_index定位
     * 
     */
    private void scrollToChild(int item_index)
    {
        if (item_index == mAdapter.getCount() - 1)
        {
            scrollBy((item_index + 1) * mChildWidth, 0);
        } else
        {
            scrollBy((item_index + 2) * mChildWidth, 0);
        }
    }
    
    /**
     * Moves the child's drawing rectangle into this view's coordinates and asks the framework how
     * far to scroll to show it fully. The distance is applied vertically.
     */
    private void scrollToChild(View view) {
        view.getDrawingRect(mTempRect);
        offsetDescendantRectToMyCoords(view, mTempRect);
        int scrollDelta =
                computeScrollDeltaToGetChildRectOnScreen(mTempRect);
        if (scrollDelta != 0) {
            scrollBy(0, scrollDelta);
        }
    }
    
    /**
     * Resets the tracked index and clears the framework's view focus.
     */
    @Override
    public void clearFocus()
    {
        mFocusIndex = -1;
        super.clearFocus();
    }

    /**
     * 初始化数据
     * 
     * @param adapter
     */
    public void initDatas(S3dScrollViewAdapter adapter)
    {
        this.mAdapter = adapter;
        // Expects a LinearLayout as this view's only child.
        mContainer = (LinearLayout) getChildAt(0);
        // 获得适配器中第一个view
        final View view = adapter.getView(0, null, mContainer);
        mContainer.addView(view);
        if (mChildWidth == 0 && mChildHeight == 0)
        {
            int w = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            mChildHeight = view.getMeasuredHeight();
            mChildWidth = view.getMeasuredWidth();
            Log.e("S3dScrollView", view.getMeasuredWidth() + "," + view.getMeasuredHeight());
            mChildHeight = view.getMeasuredHeight();
            // With a 1920-pixel-high screen and 300-pixel items, 1920 / 300 = 6, so the count is
            // 8. An item taller than the screen gives 0, so the count is 1.
            mCountOneScreen = ((mScreenHeight / mChildHeight)==0) ? (mScreenHeight / mChildHeight)+1:(mScreenHeight / mChildHeight)+2;
            Log.e("S3dScrollView", "mCountOneScreen = " + mCountOneScreen + " ,mChildWidth = " + mChildWidth);
        }
        // Clears the focus index after measuring, so only the adapter's focus index can set it
        // during the rebuild.
        clearFocus();
        initFirstScreenChildren(adapter.getCount());

    }

    /**
     * 加载第一屏的控件
     */
    public void initFirstScreenChildren(int count)
    {
        // Clears the column and the position map, then adds one fresh view per position. Each view
        // gets this class as its click listener.
        mContainer = (LinearLayout) getChildAt(0);
        mContainer.removeAllViews();
        mViewPos.clear();
        for (int i = 0; i < count; i++)
        {
            // Stops early when count is larger than the adapter's item count.
            if(i == mAdapter.getCount())
                break;
            View view = mAdapter.getView(i, null, mContainer);
            view.setOnClickListener(this);
            // Selects the adapter's focused item and copies its index here for onLayout.
            if(mAdapter.getFocusIndex() != -1 && mAdapter.getFocusIndex() == i){
                view.setSelected(true);
                mFocusIndex = mAdapter.getFocusIndex();
            }
            // Only position 1 gets the vertical separator background.
            if(mAdapter.hasSeparator()){
                if(i == 1){
                    view.setBackgroundResource(R.drawable.ic_verticalscrollview_separator);
                }
            }
            
            mContainer.addView(view);
            mViewPos.put(view, i);
            mCurrentIndex = i;
        }
        // Because notifyCurrentImgChanged deselects every item, the selection made above is
        // cleared when a listener is set.
        if(mListener != null){
            notifyCurrentImgChanged();
        }
    }



    public interface CurrentImageChangeListener
    {
        void onCurrentImgChanged(int position, View viewIndicator);
    }

    /**
     * 设置回调接口
     * 
     * @param listener
     */
    public void setCurrentImageChangeListener(CurrentImageChangeListener listener)
    {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v)
    {
        // Does nothing unless an item listener is set. It deselects every item, reports the tapped
        // view's adapter position, and stores that position as the focus index.
        if (mOnClickListener != null)
        {
            for (int i = 0; i < mContainer.getChildCount(); i++)
            {
                mContainer.getChildAt(i).setSelected(false);
            }
            mOnClickListener.onClick(v, mViewPos.get(v));
            mFocusIndex = mViewPos.get(v);
        }
    }
    
    /**
     * Deselects every child, then passes the listener mFristIndex and the first child. Nothing in
     * this class assigns mFristIndex, so it stays 0.
     */
    public void notifyCurrentImgChanged()
    {
        Logger.logInfo("ScrollMenu", "notifyCurrentImgChanged");
        for (int i = 0; i < mContainer.getChildCount(); i++)
        {
            mContainer.getChildAt(i).setSelected(false);
        }

        if (mListener != null)
        {
            mListener.onCurrentImgChanged(mFristIndex,
                    mContainer.getChildAt(0));
        }

    }

    public void setOnItemClickListener(S3dHorizontalScrollView.OnItemClickListener listener)
    {
        mOnClickListener = listener;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // On the first layout with a focus index, scrolls to the item after the focused one, so
        // one neighbour also shows. With 6 items, focus 2 scrolls to item 3, and focus 5 (the
        // last) scrolls to item 5. Unlike the horizontal variant, it does not select the item.
        super.onLayout(changed, l, t, r, b);
        mContainer = (LinearLayout) getChildAt(0);
        if (mFocusIndex != -1 && mAdapter != null && mIsFirstLayout
                && mContainer != null) {
            mIsFirstLayout = false;
            if (mFocusIndex == mAdapter.getCount() - 1) {
                scrollToChild(mContainer.getChildAt(mFocusIndex));
            } else {
                scrollToChild(mContainer.getChildAt(mFocusIndex + 1));
            }
        }
    }
    
    /**
     * Deselects every item, clears the focus index and scrolls back to the top.
     */
    public void reset(){
        if(mContainer != null){
            for (int i = 0; i < mContainer.getChildCount(); i++)
            {
                mContainer.getChildAt(i).setSelected(false);
            }
        }
        clearFocus();
        scrollTo(0, 0);
    }
    


    /**
     * Re-arms the one-time focus scroll for the next layout pass.
     */
    public void onResume()
    {
        mIsFirstLayout = true;
    }

    /**
     * Only stores the index. It takes effect on a layout pass while the first-layout flag is set.
     */
    public void setFocusItem(int focusIndex)
    {
        mFocusIndex = focusIndex;
    }

}
