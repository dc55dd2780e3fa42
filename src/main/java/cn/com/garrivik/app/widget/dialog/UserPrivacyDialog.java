/*
 * A centered agree/reject dialog whose description turns each occurrence of the service agreement
 * and privacy policy phrases into colored, tappable links. The constructor inflates the layout,
 * wires the buttons and fills the text from getClickableSpan. That method gets phrase offsets from
 * getChildIndexFromString and puts a click span and a color span on each range. A tap goes through
 * startWeb to open WebViewNormalActivity with a locale-dependent address and a localized title.
 */
package cn.com.garrivik.app.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.garrivik.app.module.user.control.WebViewNormalActivity;
import cn.com.garrivik.ibolo1.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserPrivacyDialog extends AlertDialog {

    private final View contentView;
    private final Context mContext;
    /**
     * May be null; the agree handler checks it before calling, so the dialog still dismisses
     * without one.
     */
    private final View.OnClickListener onAgreePressed;
    private TextView tv_content;

    public UserPrivacyDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        mContext = context;
        onAgreePressed = listener;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_user_privacy, null);
        initView(contentView);
    }

    private void initView(View view) {
        View viewById = view.findViewById(R.id.bt_agree);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs first and receives the button view, then the dialog
                // closes; reject only closes.
                if (onAgreePressed != null) onAgreePressed.onClick(view);
                dismiss();
            }
        });
        View bt_reject = view.findViewById(R.id.bt_reject);
        bt_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(getClickableSpan());
        // LinkMovementMethod is what routes touches to the ClickableSpan ranges; without it the
        // text would show colored but never react.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString getClickableSpan() {
        String value = getContext().getString(R.string.personal_data_protection_desc);
        String serviceAgreement = getContext().getString(R.string.service_agreement);
        String privacyPolicy = getContext().getString(R.string.privacy_policy);
        String serviceAgreementTitle = getContext().getString(R.string.service_agreement_title);
        String privacyPolicyTitle = getContext().getString(R.string.privacy_policy_title);
        SpannableString spannableString = new SpannableString(value);
        // Shared by the foreground spans of both phrases and by the privacy span's draw state.
        int color = Color.parseColor("#609acc");

        // Each start offset gives the range [index, index + length); e.g. a 6-character phrase
        // found at 4 and 30 gets spans on 4 to 10 and 30 to 36.
        List<Integer> integers = getChildIndexFromString(value, serviceAgreement);
        for (int index : integers) {
            int start = index;
            int end = index + serviceAgreement.length();
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Any default language containing "zh" picks the first address; every other
                    // locale gets the address ending in "en".
                    if (Locale.getDefault().getLanguage().contains("zh")) {
                        startWeb("https://www.vendor.example/userlicensagreement/", serviceAgreementTitle);
                    } else {
                        startWeb("https://www.vendor.example/userlicensagreement/en", serviceAgreementTitle);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws with the paint's link color and no underline; unlike the privacy span
                    // it does not call super first.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };
            // Exclusive on both ends, so text inserted at either edge would not join the link.
            spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan spAgree = new ForegroundColorSpan(color);
            spannableString.setSpan(spAgree, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Same search and span pattern as above, using the privacy policy phrase and its own
        // addresses.
        List<Integer> integers2 = getChildIndexFromString(value, privacyPolicy);
        for (int index : integers2) {
            int start = index;
            int end = index + privacyPolicy.length();
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (Locale.getDefault().getLanguage().contains("zh")) {
                        startWeb("https://www.vendor.example/privacypolicy/", privacyPolicyTitle);
                    } else {
                        startWeb("https://www.vendor.example/privacypolicy/en", privacyPolicyTitle);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The fixed color replaces the link color that super applied, so both phrases
                    // draw in the same tone.
                    ds.setColor(color);
                    //去除超链接的下划线
                    ds.setUnderlineText(false);
                    //去除点击阴影
                    ds.clearShadowLayer();
                }
            };
            spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan spAgree = new ForegroundColorSpan(color);
            spannableString.setSpan(spAgree, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Starts the in-app web screen from the dialog's context, passing the address and page title
     * as extras under the keys "web_view_url" and "title".
     */
    private void startWeb(String url, String title) {
        Intent intent = new Intent(mContext, WebViewNormalActivity.class);
        intent.putExtra("web_view_url", url);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    /**
     * Matches do not overlap because the search resumes after each hit; e.g. "abab" with "ab"
     * yields [0, 2], and "aaa" with "aa" yields only [0].
     */
    private List<Integer> getChildIndexFromString(String param, String childString) {
        int index = 0;
        List<Integer> list = new ArrayList<>();
        // 从index起在param中存在子字符串childString，循环执行
        while (param.indexOf(childString, index) != -1) {
            // 定位childString在param中开始出现的位置，index每次循环都要更新，因此函数参数要指定从哪开始
            index = param.indexOf(childString, index);
            // 将index添加进数组
            list.add(index);
            // 跳过已找到的子字符串，进入下轮循环
            index += childString.length();
        }
        // 返回找到的所有index的值
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setWindowAttrs();
    }

    private void setWindowAttrs() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Unlike the photo dialogs this one is centered, and its fade style comes from the
            // React Native R class.
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(com.facebook.react.R.style.DialogAnimationFade);
        }
    }
}
