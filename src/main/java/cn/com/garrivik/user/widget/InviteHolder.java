/*
 * Holds the views for one row of a RecyclerView list and fills them from an ApplyService record:
 * creation time, description, verification code, and a status text that the caller supplies.
 */
package cn.com.garrivik.user.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.module.bean.ApplyService;
import cn.yw.library.utils.TimeUtils;

import java.util.Date;

public class InviteHolder extends RecyclerView.ViewHolder {
    private TextView txtTime;
    private TextView txtStatus;
    private TextView txtReason;

    private TextView txtVerifyCode;


    public InviteHolder(@NonNull View itemView) {
        super(itemView);

        txtTime = itemView.findViewById(R.id.txt_time);
        txtStatus = itemView.findViewById(R.id.txt_status);
        txtReason = itemView.findViewById(R.id.txt_reason);
        txtVerifyCode = itemView.findViewById(R.id.txt_verify_code);
    }

    /**
     * A null service changes nothing, so a recycled holder keeps the previous row's text.
     */
    public void updateWithService(ApplyService service, String status) {
        if (service != null) {
            // created_at is in seconds; multiplying by 1000L gives a long millisecond value. For
            // example, 1,700,000,000 becomes 1,700,000,000,000, which does not overflow int
            // arithmetic.
            txtTime.setText(TimeUtils.date2String(new Date(service.created_at * 1000L)));
            txtReason.setText(service.description);
            txtStatus.setText(status);
            txtVerifyCode.setText(service.code);
        }
    }
}
