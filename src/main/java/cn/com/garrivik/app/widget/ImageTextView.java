/*
 * A text view that draws icon-font glyphs. Each constructor loads fonts/iconfont.ttf from assets
 * and sets it as the typeface, so any text set on the view is drawn with that font. setIcon and
 * setColor take resource ids, resolve them through the stored context, and apply the text or
 * color.
 */
package cn.com.garrivik.app.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ImageTextView extends AppCompatTextView {

    public Context mContext;

    public ImageTextView(Context context) {
        super(context);
        init(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        AssetManager mgr = context.getAssets();//得到AssetManager
        // The font is loaded again on every construction, once per instance.
        Typeface tf = Typeface.createFromAsset(mgr, "fonts/iconfont.ttf");//根据路径得到Typeface
        this.mContext = context;
        setTypeface(tf);//设置字体
    }

    /**
     * 设置颜色
     */
    public void setColor(int drawableId) {
        // drawableId is resolved as a color resource through the context's resources.
        if (mContext != null) {
            setTextColor(mContext.getResources().getColor(drawableId));
        }
    }

    /**
     * 设置图标
     */
    public void setIcon(int resStrId) {
        if (mContext != null) {
            // The resolved string is drawn with the icon font set in init.
            setText(mContext.getResources().getString(resStrId));
        }
    }
}
