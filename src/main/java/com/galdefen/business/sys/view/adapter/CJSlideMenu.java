/*
 * Lays out every item of a ListAdapter side by side in one row, creating all child views at once
 * rather than recycling them. onMeasure builds the children from the adapter when there are none.
 * It sizes the row as the sum of the non-ImageView widths and the height of the tallest child.
 * When the children leave room to spare, it sets isShort and rebuilds them with equal widths. The
 * adapter observer only flags mDataChanged and requests layout, so the rebuild itself happens in
 * the next onMeasure, and onLayout then places the measured children left to right along the top
 * edge.
 */
package com.galdefen.business.sys.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.util.LinkedList;
import java.util.Queue;

public class CJSlideMenu extends AdapterView<ListAdapter>
{
    private final static String TAG              = "ccqx";
    private ListAdapter         mAdapter;
    /**
     * Receives every child added in onMeasure and is emptied whenever the children are discarded.
     */
    private Queue<View>         mRemovedViewQueue     = new LinkedList<View>();
    /**
     * Set by the observer or by the width check in onMeasure; when true, the next onMeasure drops
     * all children and rebuilds them from the adapter.
     */
    private boolean             mDataChanged          = false;
    /**
     * When true, addAndMeasureChild gives each new child an equal share of the width spec; prepare
     * sets or clears it on each measure pass that has children.
     */
    boolean                     isShort               = false;
    Context                     context;

    /**
     * Adapter changes mark the children stale and ask for new measure and layout passes;
     * onInvalidated only asks for the passes, so the existing children stay.
     */
    private DataSetObserver     mDataObserver         = new DataSetObserver() {
                                                          @Override
                                                          public void onChanged()
                                                          {
                                                              System.out.println("onChanged");
                                                              synchronized (CJSlideMenu.this) {
                                                                  mDataChanged = true;
                                                              }
                                                              invalidate();
                                                              requestLayout();
                                                          }

                                                          @Override
                                                          public void onInvalidated()
                                                          {
                                                              System.out.println("onInvalidated");
                                                              invalidate();
                                                              requestLayout();
                                                          }
                                                      };

    public CJSlideMenu(Context context)
    {
        super(context);

        this.context = context;
    }

    public CJSlideMenu(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
    }

    @SuppressLint("WrongCall")
	@Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // Discarding the children here makes the block below rebuild them all, since that block
        // only runs when there are no children.
        if (mDataChanged) {
            removeAllViewsInLayout();
            mDataChanged = false;
            mRemovedViewQueue.clear();
        }

        if (getChildCount() == 0 && mAdapter != null) {
            // Each adapter position gets a fresh view because no convertView is passed, so the
            // child count equals the item count; the children are measured together after the
            // loop.
            for (int index = 0; index < mAdapter.getCount(); ++index) {
                View child = mAdapter.getView(index, null, this);
                addAndMeasureChild(child, -1, widthMeasureSpec);
                mRemovedViewQueue.offer(child);
            }
            measureChildren(widthMeasureSpec, heightMeasureSpec);
        }

        // Width counts only non-ImageView children, while height takes the tallest child of any
        // type.
        final int specSize_Widht = measureWidth();
        final int specSize_Heigth = measureHeigth();
        setMeasuredDimension(specSize_Widht, specSize_Heigth);

        // When the items don't fill the available width, rebuild them with equal widths
        if (getChildCount() > 0 && mAdapter != null && mAdapter.getCount() > 0) {
            // Trace with a 1000 px spec and three items totalling 600 px: 3 + 600 < 1000 sets
            // isShort, so the recursive call rebuilds each child at 1000 / 3 = 333 px. Then 3 +
            // 999 is not below 1000, so isShort clears and the recursion stops. Because count
            // times size/count is at least size - count + 1, the check fails after one equal-width
            // rebuild when the children take their exact layout width.
            if (prepare(widthMeasureSpec, totalChildWidth())) {
                mDataChanged = true;
                onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        }
    }

    /**
     * Compares only the size of the spec and ignores its mode. It returns true, and sets isShort,
     * when the child count plus measure_size is below that size.
     */
    boolean prepare(int widthMeasureSpec, int measure_size) {
        boolean changed = false;
        final int temp = MeasureSpec.getSize(widthMeasureSpec);

        if ((getChildCount() + measure_size) < temp) {
            isShort = true;
            changed = true;
        } else
            isShort = false;

        return changed;
    }

    private int measureWidth() {
        final int i = getChildCount();
        int measure_size = 0;

        for (int j = 0; j < i; j++) {
            if (!(getChildAt(j) instanceof ImageView)) {

                measure_size += getChildAt(j).getMeasuredWidth();
            }
        }

        return measure_size;
    }

    /**
     * Sums the measured widths of all children, ImageView children included.
     */
    private int totalChildWidth() {
        int total = 0;
        for (int j = 0; j < getChildCount(); j++) {
            total += getChildAt(j).getMeasuredWidth();
        }
        return total;
    }

    private int measureHeigth() {
        final int i = getChildCount();
        int measure_size = 0;

        for (int j = 0; j < i; j++) {
            if (measure_size < getChildAt(j).getMeasuredHeight()) {
                measure_size = getChildAt(j).getMeasuredHeight();
            }
        }

        return measure_size;
    }

    /**
     * Only attaches the child with its layout params; the measuring happens afterwards in the
     * measureChildren call in onMeasure. In short mode the width is the spec size divided by the
     * adapter count, so 1000 / 3 gives each child 333 px.
     */
    private void addAndMeasureChild(final View child, int viewPos, int widthMeasureSpec)
    {
        if (isShort) {

            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {

                params = generateDefaultLayoutParams();
            }

            int temp = MeasureSpec.getSize(widthMeasureSpec);

            params.width = temp / mAdapter.getCount();
            addViewInLayout(child, viewPos, params, false);

        } else {

            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {

                params = generateDefaultLayoutParams();
            }

            addViewInLayout(child, viewPos, params, false);

        }

    }

    /**
     * Each child starts where the previous one ended, ImageView children included, with its top at
     * 0 and its bottom at its measured height; the l, t, r and b bounds are not used.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int count = getChildCount();
        int lengthX = 0;

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            lengthX += width;
            int lengthY = height;
            child.layout(lengthX - width, lengthY - height, lengthX, lengthY);
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id)
    {
        return super.performItemClick(view, position, id);

    }

    @Override
    public ListAdapter getAdapter()
    {
        return mAdapter;
    }

    /**
     * The adapter must be non-null because its observer is registered directly. Existing children
     * are not rebuilt here, so they stay until the adapter reports a change.
     */
    @Override
    public void setAdapter(ListAdapter adapter)
    {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }

        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
    }

    @Override
    public View getSelectedView()
    {
        // No selection is tracked, so there is never a selected view.
        return null;
    }

    // must be implemented, but currently do nothing
    @Override
    public void setSelection(int position)
    {

    }

}
