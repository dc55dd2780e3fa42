/*
 * Holds one command row and can be written into and rebuilt from an Android Parcel. writeToParcel
 * and the Parcel constructor handle the fields in the same fixed order.
 */
package cn.com.garrivik.app.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommandBean implements Parcelable {

    public int itemType;//条目类型
    public String order;//命令
    public boolean forbid;//是否禁止执行
    public String orderName;//标题
    public int isShell;//是否脚本
    public String scriptId;
    public String groupTitle; //分组标题


    public CommandBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * one without the other misaligns every later read.
     */
    protected CommandBean(Parcel in) {
        itemType = in.readInt();
        order = in.readString();
        // The boolean travels as a single byte, and any non-zero byte reads back as true.
        forbid = in.readByte() != 0;
        orderName = in.readString();
        isShell = in.readInt();
        scriptId = in.readString();
        groupTitle = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeString(order);
        dest.writeByte((byte) (forbid ? 1 : 0));
        dest.writeString(orderName);
        dest.writeInt(isShell);
        dest.writeString(scriptId);
        dest.writeString(groupTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable mechanism uses this static CREATOR field to rebuild single instances
     * and arrays.
     */
    public static final Creator<CommandBean> CREATOR = new Creator<CommandBean>() {
        @Override
        public CommandBean createFromParcel(Parcel in) {
            return new CommandBean(in);
        }

        @Override
        public CommandBean[] newArray(int size) {
            return new CommandBean[size];
        }
    };


}
