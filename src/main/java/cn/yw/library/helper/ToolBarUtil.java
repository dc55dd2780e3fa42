/*
 * Fills in a Toolbar whose layout holds fixed child views: a centre text and image title, a left
 * text and image, a right text, a first and second right image, and a right FrameLayout. Each
 * helper looks up one child by id inside the given toolbar, then either makes it VISIBLE and sets
 * its text, image or click listener, or sets it GONE. A null toolbar or a layout without that id
 * makes the call do nothing. The calls share no state and need no order, but a later call on the
 * same child overrides an earlier one.
 */
package cn.yw.library.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.yw.library.R;

public class ToolBarUtil {
    /**
     * 默认模式
     */
    public final static int MODE_DEFAULT = 1;


    /**
     * 设置ToolBar的样式【采用传统的ToolBar】
     *
     * @param toolbar
     * @param titleText
     */
    public static void setToolBarAttrs(final Activity activity, Toolbar toolbar, String titleText, int mode) {
        // One call sets the title and, in MODE_DEFAULT, the back button; a null toolbar skips
        // both.
        if (toolbar != null) {
            TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
            if (tvTitle != null) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(titleText);
            }
            // Only mode 1 adds the back arrow; any other mode value leaves the left image as the
            // layout or an earlier call left it.
            if (mode == MODE_DEFAULT) {
                // This goes through setToolBarLeftImage, so the same id lookup and null checks
                // apply; the anonymous listener captures the activity so that a tap can finish it.
                ToolBarUtil.setToolBarLeftImage(toolbar, R.mipmap.title_left_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }
        }
    }


    /**
     * 设置标题
     *
     * @param toolbar
     * @param title
     */
    public static void setToolBarTitle(Toolbar toolbar, String title) {
        // This uses the same title lookup as setToolBarAttrs but adds no back button.
        if (toolbar != null) {
            TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
            if (tvTitle != null) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
        }
    }

    /**
     * 设置标题
     *
     * @param toolbar
     * @param imgId
     */
    public static void setToolBarImageTitle(int imgId, Toolbar toolbar) {
        // Unlike the other setters, this takes the resource id first. The image title and the text
        // title are separate views, so setting one does not hide the other.
        if (toolbar != null) {
            ImageView imgTitle = (ImageView) toolbar.findViewById(R.id.iv_toolbar_title);
            if (imgTitle != null) {
                imgTitle.setVisibility(View.VISIBLE);
                imgTitle.setImageResource(imgId);
            }
        }
    }

    /**
     * 设置左边文字
     *
     * @param toolbar
     * @param title
     */
    public static void setToolBarLeftTitle(Toolbar toolbar, String title, View.OnClickListener onClickListener) {
        // Showing the view and attaching the listener are guarded separately. A null listener
        // still shows the text but keeps whatever listener the view had before.
        if (toolbar != null) {
            TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_left_title);
            if (tvTitle != null) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
            if (tvTitle != null && onClickListener != null) {
                tvTitle.setOnClickListener(onClickListener);
            }

        }
    }

    /**
     * 隐藏左边文字
     *
     * @param toolbar
     */
    public static void hideToolBarLeftTitle(Toolbar toolbar) {
        // Only visibility changes; the text and listener stay, and a later setToolBarLeftTitle
        // call shows the view again with its new text.
        if (toolbar != null) {
            TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_left_title);
            if (tvTitle != null) {
                tvTitle.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 设置右边文字
     *
     * @param toolbar
     * @param title
     * @param onClickListener
     */
    public static void setToolBarRightTitle(Toolbar toolbar, String title, View.OnClickListener onClickListener) {
        // This follows the same pattern as the left title: the text is shown whenever the view
        // exists, and the listener is replaced only when it is non-null.
        if (toolbar != null) {
            TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_right_title);
            if (tvTitle != null) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
            if (tvTitle != null && onClickListener != null) {
                tvTitle.setOnClickListener(onClickListener);
            }

        }
    }

    /**
     * 设置左边图片
     *
     * @param toolbar
     */
    public static void setToolBarLeftImage(Toolbar toolbar, int imageResId, View.OnClickListener onClickListener) {
        // setToolBarAttrs also uses this for the back button. Calling it afterwards replaces that
        // image and, given a non-null listener, the finish-on-tap behaviour.
        if (toolbar != null) {
            ImageView ivLeftTitle = (ImageView) toolbar.findViewById(R.id.iv_toolbar_left_title);
            if (ivLeftTitle != null) {
                ivLeftTitle.setVisibility(View.VISIBLE);
                ivLeftTitle.setImageResource(imageResId);
            }
            if (ivLeftTitle != null && onClickListener != null) {
                ivLeftTitle.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * 隐藏左边图片
     *
     * @param toolbar
     */
    public static void hideToolBarLeftImage(Toolbar toolbar) {
        // This hides the view without clearing its image or listener, which is how a screen drops
        // the default back button set by setToolBarAttrs.
        if (toolbar != null) {
            ImageView ivLeftTitle = (ImageView) toolbar.findViewById(R.id.iv_toolbar_left_title);
            if (ivLeftTitle != null) {
                ivLeftTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置右边图片
     *
     * @param toolbar
     * @param imageResId
     * @param onClickListener
     */
    public static void setToolBarRightImage(Toolbar toolbar, int imageResId, View.OnClickListener onClickListener) {
        // This works like setToolBarLeftImage, but on the first right image view.
        if (toolbar != null) {
            ImageView ivRightTitle = (ImageView) toolbar.findViewById(R.id.iv_toolbar_right_title);
            if (ivRightTitle != null) {
                ivRightTitle.setVisibility(View.VISIBLE);
                ivRightTitle.setImageResource(imageResId);
            }
            if (ivRightTitle != null && onClickListener != null) {
                ivRightTitle.setOnClickListener(onClickListener);
            }

        }
    }


    /**
     * 设置右边第二个图片
     *
     * @param toolbar
     * @param imageResId
     * @param onClickListener
     */
    public static void setToolBarRightSecondImage(Toolbar toolbar, int imageResId, View.OnClickListener onClickListener) {
        // It targets a different view id from setToolBarRightImage, so the two right images can be
        // shown, hidden and given listeners independently.
        if (toolbar != null) {
            ImageView ivRightTitle = (ImageView) toolbar.findViewById(R.id.iv_toolbar_right_second_title);
            if (ivRightTitle != null) {
                ivRightTitle.setVisibility(View.VISIBLE);
                ivRightTitle.setImageResource(imageResId);
            }
            if (ivRightTitle != null && onClickListener != null) {
                ivRightTitle.setOnClickListener(onClickListener);
            }

        }
    }

    /**
     * 隐藏右边第二个图片
     *
     * @param toolbar
     */
    public static void hideToolBarRightSecondImage(Toolbar toolbar) {
        // The first right image is left untouched.
        if (toolbar != null) {
            ImageView ivSecond = (ImageView) toolbar.findViewById(R.id.iv_toolbar_right_second_title);
            if (ivSecond != null) {
                ivSecond.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 隐藏右边图片
     *
     * @param toolbar
     */
    public static void hideToolBarRightImage(Toolbar toolbar) {
        // The second right image is left untouched; this view keeps its image and listener for a
        // later show.
        if (toolbar != null) {
            ImageView ivRightTitle = (ImageView) toolbar.findViewById(R.id.iv_toolbar_right_title);
            if (ivRightTitle != null) {
                ivRightTitle.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 为右边插入自定义View
     *
     * @param toolbar
     * @param rightView
     */
    public static void addCustomRightView(Toolbar toolbar, View rightView) {
        // Clearing the frame first means repeated calls replace the custom view instead of
        // stacking views. A null rightView leaves the frame's children and visibility unchanged.
        if (toolbar != null) {
            FrameLayout frameRight = (FrameLayout) toolbar.findViewById(R.id.frame_toolbar_right);
            if (frameRight != null && rightView != null) {
                frameRight.removeAllViews();
                // MATCH_PARENT makes the view fill the frame, so the frame's own size in the
                // toolbar layout decides how much room the view gets.
                frameRight.addView(rightView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                frameRight.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 隐藏自定义的右侧View
     *
     * @param toolbar
     */
    public static void hideCustomRightView(Toolbar toolbar) {
        // The added view stays inside the frame and only visibility changes; calling
        // addCustomRightView again makes the frame visible.
        if (toolbar != null) {
            FrameLayout frameRight = (FrameLayout) toolbar.findViewById(R.id.frame_toolbar_right);
            if (frameRight != null) {
                frameRight.setVisibility(View.GONE);
            }
        }
    }
}
