package cn.com.garrivik.app.model.api.bean.org;

public class OrgRejectInput {

    public String method;//表示拒绝原因:  NotTargeted:不是发给我  INCORRECT_CONTENT:内容不对  ALLOW_ENGINEER_TO_JOIN:邀请不属于本组织的工程师加入本组织
}
