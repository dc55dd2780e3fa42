/*
 * Holds an order message: a type string and an order whose id is filled from the JSON key
 * order_id.
 */
package cn.com.garrivik.app.module.im.bean.msg;

import com.google.gson.annotations.SerializedName;

public class MsgOrderEntity  {
    public String msgType;
    public OrderEntity order;

    public static class OrderEntity {
        public int op;
        @SerializedName(value="order_id")
        public String id;
    }
}
