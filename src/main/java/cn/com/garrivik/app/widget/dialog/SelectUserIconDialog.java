/*
 * A bottom-anchored dialog offering photograph and albums choices plus a cancel entry. The
 * constructor inflates the layout and looks up its views, so callers can attach listeners before
 * show(); onCreate then installs that prebuilt view and sizes the window. Cancel always dismisses,
 * while the photograph and albums entries react only once a caller supplies a listener.
 */
package cn.com.garrivik.app.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.garrivik.ibolo1.R;

public class SelectUserIconDialog extends AlertDialog {

    private final View contentView;
    private final Context mContext;
    private TextView tv_cacel;
    private TextView tv_photograph;
    private TextView tv_albums;

    /**
     * A null listener is ignored, so any listener set earlier stays in place; the same holds for
     * the albums setter.
     */
    public void setPhotoGraphOnClickListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            tv_photograph.setOnClickListener(clickListener);
        }
    }

    public void setAlbumsOnClickListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            tv_albums.setOnClickListener(clickListener);
        }
    }

    public SelectUserIconDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        mContext = context;
        // Inflated with no parent and kept in a field, because setContentView only happens later
        // in onCreate while the lookups in initView must be ready at construction.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_photo, null);
        initView(contentView);
    }

    private void initView(View view) {
        tv_cacel = (TextView) view.findViewById(R.id.tv_cacel);
        tv_cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_photograph = (TextView) view.findViewById(R.id.tv_photograph);
        tv_albums = (TextView) view.findViewById(R.id.tv_albums);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setWindowAttrs();
    }

    /**
     * Stretches the window to full width and content height, anchors it to the bottom edge and
     * applies the slide style; it runs after setContentView in onCreate.
     */
    private void setWindowAttrs() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
        }
    }
}
