package cn.com.garrivik.app.module.user.adapter;

import android.content.Context;
import android.view.View;

import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.com.garrivik.ibolo1.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 已加入的组织: one row per organisation, its name and an arrow; an expired one (expire_enable 1)
 * is marked expired and shows the warning arrow, since it cannot be entered.
 */
public class OrgJoinAdapter extends BaseQuickAdapter<UserInfoOutput.UserOutput.OrgOutput, BaseViewHolder> {

    public OrgJoinAdapter(Context context, List<UserInfoOutput.UserOutput.OrgOutput> data) {
        super(R.layout.item_org_joined, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoOutput.UserOutput.OrgOutput item) {
        boolean expired = item.expire_enable == 1;
        helper.setText(R.id.tv_org_name, item.name);
        helper.getView(R.id.tv_status).setVisibility(expired ? View.VISIBLE : View.GONE);
        helper.setImageResource(R.id.iv_org_arrow, expired ? R.mipmap.ic_org_warn_arrow : R.mipmap.ic_org_joined_arrow);
    }
}
