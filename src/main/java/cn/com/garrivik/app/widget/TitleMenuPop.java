/*
 * Shows a focusable popup menu whose vertical list is built from the given menu entries, placed at
 * the top-end corner of a root view just below the toolbar. While it shows, it can dim a given
 * RelativeLayout by adding a translucent full-size child, and the dismiss listener removes that
 * child again. A click on an entry is passed to the caller's listener, and then the popup closes.
 */
package cn.com.garrivik.app.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.adapter.menu.MenuAdapter;
import cn.com.garrivik.app.common.model.MenuBean;
import cn.com.garrivik.ibolo1.R;
import cn.yw.library.utils.DensityUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class TitleMenuPop extends PopupWindow {

    private RecyclerView recyclerView;
    private int x;
    private int y;
    private RelativeLayout bgParentView;
    private View view;
    private SoftReference<Activity> softReference;

    public TitleMenuPop(Activity context, List<MenuBean> mMenuBeans) {
        super(context);
        softReference = new SoftReference<>(context);
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.all_pop_title_menu,null);
        setContentView(recyclerView);
        setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.pop_window_bg));
        // A null list becomes an empty list, so the adapter always gets data and the menu simply
        // shows no rows.
        List<MenuBean> adapterData = mMenuBeans == null ? new ArrayList<>(): mMenuBeans;
        menuAdapter = new MenuAdapter(adapterData);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(menuAdapter);
        // The offsets are measured from the end and top edges. For example, with a 56dp toolbar at
        // density 2, y = 112 + 24 = 136px and x = 12px.
        x = DensityUtils.dp2px(context, 6);
        y = DensityUtils.dimensResId2Px(context, R.dimen.tool_bar_height) + DensityUtils.dp2px(context, 12);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The overlay is removed only when an earlier show added one to a RelativeLayout.
                if(bgParentView!=null){
                    if(view!=null){
                        bgParentView.removeView(view);
                    }
                }
            }
        });
    }
    /**
     * This is set in the constructor, so it is non-null for any built popup.
     */
    MenuAdapter menuAdapter;
    public void setOnItemClickListener(BaseRecyAdapter.OnItemClickListener onItemClickListener){
        // A null listener is ignored and leaves the adapter's current click handling as it is.
        if(menuAdapter!=null && onItemClickListener!=null){
            menuAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View View, int position) {
                    onItemClickListener.onItemClick(View, position);
                    dismiss();
                }
            });
        }
    }
    public void showAtCustomLocation(View rootView, View view) {
        // Because of this guard, a second call while the popup is showing adds no second overlay.
        if(!isShowing()){
            showAtLocation(rootView, Gravity.END | Gravity.TOP, x, y);
            // Only a RelativeLayout gets the dimming overlay. Other views, or null, just show the
            // popup.
            if(view != null && view instanceof RelativeLayout){
                RelativeLayout rl = (RelativeLayout) view;
                this.view = new View(rl.getContext());
                this.view.bringToFront();
                // This is ARGB, so alpha 0x30 over black gives a light shade.
                this.view.setBackgroundColor(Color.parseColor("#30000000"));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rl.addView(this.view, layoutParams);
                // The parent is remembered so the dismiss listener can take the overlay out of it.
                bgParentView = rl;
            }
        }
    }
}
