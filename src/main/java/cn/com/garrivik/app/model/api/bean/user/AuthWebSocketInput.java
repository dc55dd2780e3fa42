package cn.com.garrivik.app.model.api.bean.user;

/**
 * Body of UserService.authWebSocket, which binds the web socket client named by uuid.
 */
public class AuthWebSocketInput {
    public String uuid;
}
