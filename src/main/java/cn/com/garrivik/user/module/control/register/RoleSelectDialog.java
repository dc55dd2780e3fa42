/*
 * Shows a role-picker dialog with three buttons. Customer and engineer report that role through
 * the registered callback, and close reports a close; each then hides the dialog. The nested
 * RoleType enum carries the numeric codes for user roles and a check for which codes are accepted.
 * The nested interface is what callers implement and pass to setCallback before the user taps.
 */
package cn.com.garrivik.user.module.control.register;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.com.garrivik.user.R;

public class RoleSelectDialog extends Dialog {
    /**
     * Optional listener; when it is null, the buttons still hide the dialog but report nothing.
     */
    SelectRoleCallback callback;

    public RoleSelectDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_role);
        findViewById(R.id.btn_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.roleSelected(RoleType.Customer);
                }
                // Hiding only makes the window invisible, so the same instance can be shown again
                // with its callback still set.
                hide();
            }
        });
        findViewById(R.id.btn_engineer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.roleSelected(RoleType.Engineer);
                }
                hide();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.close();
                }
                hide();
            }
        });
    }

    /**
     * Each role has an explicit code that does not follow declaration order, so code outside this
     * enum should use value() rather than ordinal(); for example, Customer is last but has code
     * 25.
     */
    public enum RoleType {
        Default(0),
        Salesman(20),
        Finance(21), // 财务
        Engineer(8), // 工程师
        CallbackOfficer(22), // 回访员
        CustomerManager(23), // 客户经理
        EngineerManager(24), // 运维经理
        SystemManager(17), // 管理员
        SuperManager(1), // 超级管理员级别
        Auditor(4), // 审计账号
        OperationsEngineer(28), // 运维工程师
        ProxyOpsManager(29), // 代维运维经理
        Customer(25); // 客户

        private final int val;

        RoleType(int v) {
            val = v;
        }

        public int value() {
            return val;
        }

        /**
         * Accepts exactly eight codes: Customer, Engineer, Salesman, CustomerManager,
         * EngineerManager, OperationsEngineer, ProxyOpsManager and CallbackOfficer. For example,
         * 25 passes, while 17 (SystemManager) and 0 (Default) fail.
         */
        public static boolean roleIsValid(int role) {
            return role == Customer.value() || role == Engineer.value() || role == Salesman.value() || role == CustomerManager.value() || role == EngineerManager.value()
                    || role == OperationsEngineer.value() || role == ProxyOpsManager.value() || role == CallbackOfficer.value();
        }
    }

    public void setCallback(SelectRoleCallback callback) {
        this.callback = callback;
    }

    public interface SelectRoleCallback {
        void roleSelected(RoleType type);

        void close();
    }
}
