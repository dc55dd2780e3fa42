/*
 * Search bar built from a SearchEditText and a cancel label inflated from custom_search_bar. The
 * label is visible only while the edit reports itself shown, and each show change is also
 * forwarded to an outer listener. Cancel resets the edit, reports hidden and then runs the cancel
 * listener. Search clicks are passed straight through; every outer listener may be null.
 */
package cn.com.garrivik.app.module.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.garrivik.ibolo1.R;

/**
 * 搜索栏
 */
public class SearchBarView extends FrameLayout {
    private SearchEditText.OnShowChangedListener onShowChangedListener;
    private SearchEditText.OnSearchClickListener onSearchClickListener;
    private View.OnClickListener onCancelClickListener;
    private SearchEditText et_search;
    private TextView tv_cancel;

    public SearchBarView(Context context) {
        super(context);
        init(null, -1);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, -1);
    }

    public SearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's children join this FrameLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_search_bar, this, true);
        et_search = findViewById(R.id.et_search);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_search.setOnShowChangedListener(new SearchEditText.OnShowChangedListener() {
            @Override
            public void onShowChanged(boolean show) {
                if (show) tv_cancel.setVisibility(View.VISIBLE);
                else tv_cancel.setVisibility(View.GONE);
                if (onShowChangedListener != null)
                    onShowChangedListener.onShowChanged(show);
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the reset, the outer listener is told false directly, then the cancel
                // listener runs.
                et_search.reset();
                if (onShowChangedListener != null)
                    onShowChangedListener.onShowChanged(false);
                if (onCancelClickListener != null) onCancelClickListener.onClick(v);
            }
        });

        et_search.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View v) {
                if (onSearchClickListener != null) onSearchClickListener.onSearchClick(v);
            }
        });
    }

    /**
     * Gives callers the inner edit, e.g. to read the query text.
     */
    public SearchEditText getEditText() {
        return et_search;
    }

    public void setOnSearchClickListener(SearchEditText.OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public void setOnShowChangedListener(SearchEditText.OnShowChangedListener onShowChangedListener) {
        this.onShowChangedListener = onShowChangedListener;
    }

    public void setOnCancelClickListener(OnClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }
}
