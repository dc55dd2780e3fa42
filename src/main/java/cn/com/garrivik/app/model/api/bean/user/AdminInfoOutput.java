package cn.com.garrivik.app.model.api.bean.user;

/**
 * Reply of UserService.getAdminInfo. No caller reads a field of it, so none is declared.
 */
public class AdminInfoOutput {
}
