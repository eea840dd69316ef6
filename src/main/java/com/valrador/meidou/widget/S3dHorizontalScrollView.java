/*
 * Hosts adapter-built item views in a horizontal row, remembers which item is focused, and tells a
 * click listener which item was tapped. initDatas measures the adapter's first item once, keeps
 * that size, and rebuilds the row through initFirstScreenChildren. onLayout uses the focus index
 * from the adapter or setFocusItem to scroll the focused item into view, once per initDatas call.
 * Clicks are mapped back to adapter positions through a view-to-index map that each rebuild
 * refills.
 */
package com.valrador.meidou.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valrador.meidou.R;
import com.valrador.meidou.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class S3dHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener
{
    private static final String TAG = "S3dHorizontalScrollView";
    private LinearLayout mContainer;
    private S3dScrollViewAdapter mAdapter;
    /**
     * Item size measured from the first adapter view; both stay zero until the first initDatas
     * call and are not measured again afterwards.
     */
    private int mChildWidth;
    private int mChildHeight;
    private int mFristIndex;
    private View mFirstView;
    /**
     * Items that fit across the screen plus a margin; see the calculation in initDatas.
     */
    private int mCountOneScreen;
    /**
     * Adapter position of the focused item, or -1 when no item is focused.
     */
    private int mFocusIndex = -1;
    private CurrentImageChangeListener mListener;
    private int mScreenWitdh;
    private final Rect mTempRect = new Rect();
    /**
     * When true, the next onLayout may run the one-time scroll to the focused item.
     */
    private boolean mIsFirstLayout = true;
    private int mCurrentIndex;
    private OnItemClickListener mOnClickListener;
    private int mScreenHeight;
    private boolean mAfterInit = false;
    /**
     * Maps each item view to its adapter position so onClick can report an index.
     */
    private Map<View, Integer> mViewPos = new HashMap<View, Integer>();
    
    /**
     * Reads the display size once, when the view is constructed.
     */
    public S3dHorizontalScrollView(Context context, AttributeSet attrs)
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
     * Converts the child's drawing rectangle into this view's coordinates and asks the framework
     * how far to scroll so the rectangle is fully visible. Only the horizontal part of that
     * distance is applied.
     */
    private void scrollToChild(View view) {
        view.getDrawingRect(mTempRect);
        offsetDescendantRectToMyCoords(view, mTempRect);
        int scrollDelta =
                computeScrollDeltaToGetChildRectOnScreen(mTempRect);
        if (scrollDelta != 0) {
            scrollBy(scrollDelta, 0);
        }
    }

    @Override
    public void clearFocus()
    {
        // Sets only the index to -1, so onLayout skips the focus scroll until a new index is set.
        mFocusIndex = -1;
    }
    
    /**
     * Returns null until the container has been looked up, or when the index is past the last
     * child.
     */
    public View getItemByIndex(int index){
        if(mContainer != null)
            return mContainer.getChildAt(index);
        return null;
    }
    
    /**
     * 初始化数据
     * 
     * @param adapter
     */
    public void initDatas(S3dScrollViewAdapter adapter)
    {
        this.mAdapter = adapter;
        // Expects the layout to give this view a LinearLayout as its only child.
        mContainer = (LinearLayout) getChildAt(0);
        // 获得适配器中第一个view
        mAfterInit = false;
        // The focus index is cleared before the rebuild so that only the adapter's focus index can
        // set it again.
        clearFocus();
        // Re-arms the one-time focus scroll for the next layout pass.
        mIsFirstLayout = true;
        // The first item is added only so it can be measured; initFirstScreenChildren removes it
        // again before building the real row.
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
            Logger.logInfo("S3dHorizontalScrollView", view.getMeasuredWidth() + "," + view.getMeasuredHeight());
            mChildHeight = view.getMeasuredHeight();
            // With a 1080-pixel screen and 200-pixel items, 1080 / 200 = 5, so the count is 7. An
            // item wider than the screen gives 0, so the count is 1.
            mCountOneScreen = ((mScreenWitdh / mChildWidth)==0) ? (mScreenWitdh / mChildWidth)+1:(mScreenWitdh / mChildWidth)+2;
            Logger.logInfo("S3dHorizontalScrollView", "mCountOneScreen = " + mCountOneScreen + " ,mChildWidth = " + mChildWidth);
        }
        
        initFirstScreenChildren(adapter.getCount());

    }

    /**
     * 加载第一屏的控件
     */
    public void initFirstScreenChildren(int count)
    {
        // Clears the row and the position map, then adds one fresh view per position. Each view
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
            // Selects the view the adapter marks as focused and copies that index here, so
            // onLayout can scroll to it.
            if(mAdapter.getFocusIndex() != -1 && mAdapter.getFocusIndex() == i){
                view.setSelected(true);
                mFocusIndex = mAdapter.getFocusIndex();
            }
            // Only position 1 gets the separator background.
            if(mAdapter.hasSeparator()){
                if(i == 1){
                    view.setBackgroundResource(R.drawable.ic_scrollview_separator);
                }
            }
            
            mContainer.addView(view);
            mViewPos.put(view, i);
            // Ends as the last position added.
            mCurrentIndex = i;
        }
        if(mListener != null){
            notifyCurrentImgChanged();
        }
    }



    public interface CurrentImageChangeListener
    {
        void onCurrentImgChanged(int position, View viewIndicator);
    }

    public interface OnItemClickListener
    {
        void onClick(View view, int index);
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
        // Nothing happens unless an item listener is set. All items are first deselected, then the
        // listener receives the tapped view's adapter position, and that position becomes the
        // focus index.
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
     * Here this only writes a log line. No listener is called.
     */
    public void notifyCurrentImgChanged()
    {
        Logger.logInfo("ScrollMenu", "notifyCurrentImgChanged");
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mOnClickListener = listener;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after the framework has placed the children, so their positions can be used. On the
        // first layout that has a focus index, it scrolls to the item after the focused one, so
        // one neighbour also shows. With 6 items, focus 2 scrolls to item 3, and focus 5 (the
        // last) scrolls to item 5 itself. Then it marks the focused item selected.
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
            mContainer.getChildAt(mFocusIndex).setSelected(true);
        }
        // Returns the row to its start once, then drops the flag.
        if(mAfterInit){
            scrollTo(0, 0);
            mAfterInit = false;
        }
    }
    
    /**
     * Deselects every item, clears the focus index and scrolls back to the start. It does not
     * re-arm the first-layout scroll.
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
     * Only stores the index. It takes effect on a layout pass while the first-layout flag is still
     * set.
     */
    public void setFocusItem(int focusIndex)
    {
        mFocusIndex = focusIndex;
    }

}
