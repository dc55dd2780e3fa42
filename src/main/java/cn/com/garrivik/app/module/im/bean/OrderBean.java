/*
 * Parcelable data holders for an order, with nested Parcelable types for the users attached to it
 * and for its host list, so a whole order can be written to and rebuilt from a Parcel. Each type
 * writes its fields in writeToParcel and reads them back in its Parcel constructor in exactly the
 * same order. The framework rebuilds instances through each type's public static CREATOR. Users
 * travel as individual parcelables and hosts as a typed list, and toString prints every field,
 * nested objects included.
 */
package cn.com.garrivik.app.module.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderBean implements Parcelable {
    /**
     * Leaves every field at its Java default (null, 0 or false); the Parcel constructor is the
     * other way to build one.
     */
    public OrderBean() {
    }

    public String orderId;
    public String orderSn;
    public OrderUser agencyUser;
    public OrderUser firmUser;
    public OrderUser engineerUser;
    public OrderUser customerUser;
    public String location;
    public int remoteSupport;
    public String troubleDesc;
    public long begin_time;
    public int order_status;
    public long created_at;
    //完成时间
    public long finish_time;
    //取消时间
    public long cancle_time;
    /**
     * Written as a typed list of HostBean; a null list is read back as null, and an empty list as
     * an empty list.
     */
    public List<HostBean> hostList;
    public String tribeId;

    @Override public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public String toString() {
        // Nested users and the host list are printed through their own toString methods.
        return "OrderBean{" +
                "orderId='" + orderId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", agencyUser=" + agencyUser +
                ", firmUser=" + firmUser +
                ", engineerUser=" + engineerUser +
                ", customerUser=" + customerUser +
                ", location='" + location + '\'' +
                ", remoteSupport=" + remoteSupport +
                ", troubleDesc='" + troubleDesc + '\'' +
                ", begin_time=" + begin_time +
                ", order_status=" + order_status +
                ", created_at=" + created_at +
                ", finish_time=" + finish_time +
                ", cancle_time=" + cancle_time +
                ", hostList=" + hostList +
                ", tribeId='" + tribeId + '\'' +
                '}';
    }

    /**
     * The write order here is the read order in the Parcel constructor; adding, removing or
     * reordering a field needs the same change in both, or every later field is read from the
     * wrong bytes.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.orderSn);
        // Each OrderUser is written with its class name so readParcelable can locate its CREATOR;
        // a null user is written as a null marker and read back as null.
        dest.writeParcelable(this.agencyUser, flags);
        dest.writeParcelable(this.firmUser, flags);
        dest.writeParcelable(this.engineerUser, flags);
        dest.writeParcelable(this.customerUser, flags);
        dest.writeString(this.location);
        dest.writeInt(this.remoteSupport);
        dest.writeString(this.troubleDesc);
        dest.writeLong(this.begin_time);
        dest.writeInt(this.order_status);
        dest.writeLong(this.created_at);
        dest.writeLong(this.finish_time);
        dest.writeLong(this.cancle_time);
        dest.writeTypedList(this.hostList);
        dest.writeString(this.tribeId);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; it is protected and reached through
     * CREATOR.
     */
    protected OrderBean(Parcel in) {
        this.orderId = in.readString();
        this.orderSn = in.readString();
        // The OrderUser class loader lets the Parcel resolve the stored class name back to
        // OrderUser.
        this.agencyUser = in.readParcelable(OrderUser.class.getClassLoader());
        this.firmUser = in.readParcelable(OrderUser.class.getClassLoader());
        this.engineerUser = in.readParcelable(OrderUser.class.getClassLoader());
        this.customerUser = in.readParcelable(OrderUser.class.getClassLoader());
        this.location = in.readString();
        this.remoteSupport = in.readInt();
        this.troubleDesc = in.readString();
        this.begin_time = in.readLong();
        this.order_status = in.readInt();
        this.created_at = in.readLong();
        this.finish_time = in.readLong();
        this.cancle_time = in.readLong();
        // Uses HostBean.CREATOR directly because writeTypedList stores the items without class
        // names.
        this.hostList = in.createTypedArrayList(HostBean.CREATOR);
        this.tribeId = in.readString();
    }

    /**
     * The framework finds this public static field by name to rebuild an OrderBean;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override public OrderBean createFromParcel(Parcel source) {
            return new OrderBean(source);
        }

        @Override public OrderBean[] newArray(int size) {
            // Gives an array of the requested length filled with nulls, e.g. size 3 yields three
            // null slots.
            return new OrderBean[size];
        }
    };


    /**
     * User attached to an order; OrderBean writes four of these with writeParcelable and reads
     * them back with readParcelable.
     */
    public static class OrderUser implements Parcelable {
        public OrderUser() {
        }

        public String user_id;
        public String im_userid;
        public int user_status;
        public long updated_at;
        public String headerUrl;
        public String showName;

        @Override public int describeContents() {
            return 0;
        }

        /**
         * The field order is two strings, an int, a long, then two strings, and the Parcel
         * constructor below must read them in that same order.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.user_id);
            dest.writeString(this.im_userid);
            dest.writeInt(this.user_status);
            dest.writeLong(this.updated_at);
            dest.writeString(this.headerUrl);
            dest.writeString(this.showName);
        }

        /**
         * Reads the six fields in the order writeToParcel wrote them.
         */
        protected OrderUser(Parcel in) {
            this.user_id = in.readString();
            this.im_userid = in.readString();
            this.user_status = in.readInt();
            this.updated_at = in.readLong();
            this.headerUrl = in.readString();
            this.showName = in.readString();
        }

        /**
         * Found by name through the OrderUser class loader when OrderBean calls readParcelable.
         */
        public static final Parcelable.Creator<OrderUser> CREATOR = new Parcelable.Creator<OrderUser>() {
            @Override public OrderUser createFromParcel(Parcel source) {
                return new OrderUser(source);
            }

            @Override public OrderUser[] newArray(int size) {
                return new OrderUser[size];
            }
        };

        @Override public String toString() {
            return "OrderUser{" +
                    "user_id='" + user_id + '\'' +
                    ", im_userid='" + im_userid + '\'' +
                    ", user_status=" + user_status +
                    ", updated_at=" + updated_at +
                    ", headerUrl='" + headerUrl + '\'' +
                    ", showName='" + showName + '\'' +
                    '}';
        }
    }

    /**
     * One host in an order's hostList; it is written without a class name through writeTypedList,
     * so it can only be read back through its CREATOR.
     */
    public static class HostBean implements Parcelable {
        public HostBean() {
        }

        public String hw_model;
        public String id;
        public String inner_ip;
        public String last_maint_time;
        public String mac;
        public String maint_state;
        public String name;
        public String share_price;
        public String state;
        public String vendor;
        public boolean rdp_enable;
        public boolean ssh_enable;
        public boolean telnet_enable;
        public boolean vnc_enable;

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.hw_model);
            dest.writeString(this.id);
            dest.writeString(this.inner_ip);
            dest.writeString(this.last_maint_time);
            dest.writeString(this.mac);
            dest.writeString(this.maint_state);
            dest.writeString(this.name);
            dest.writeString(this.share_price);
            dest.writeString(this.state);
            dest.writeString(this.vendor);
            // Each flag is stored as a single byte, 1 for true and 0 for false.
            dest.writeByte(this.rdp_enable ? (byte) 1 : (byte) 0);
            dest.writeByte(this.ssh_enable ? (byte) 1 : (byte) 0);
            dest.writeByte(this.telnet_enable ? (byte) 1 : (byte) 0);
            dest.writeByte(this.vnc_enable ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads the ten strings and then the four flag bytes in the order writeToParcel wrote
         * them.
         */
        protected HostBean(Parcel in) {
            this.hw_model = in.readString();
            this.id = in.readString();
            this.inner_ip = in.readString();
            this.last_maint_time = in.readString();
            this.mac = in.readString();
            this.maint_state = in.readString();
            this.name = in.readString();
            this.share_price = in.readString();
            this.state = in.readString();
            this.vendor = in.readString();
            // Any nonzero byte reads as true; the four byte reads match the four writes in rdp,
            // ssh, telnet, vnc order.
            this.rdp_enable = in.readByte() != 0;
            this.ssh_enable = in.readByte() != 0;
            this.telnet_enable = in.readByte() != 0;
            this.vnc_enable = in.readByte() != 0;
        }

        /**
         * OrderBean passes this CREATOR to createTypedArrayList to rebuild the host list.
         */
        public static final Parcelable.Creator<HostBean> CREATOR = new Parcelable.Creator<HostBean>() {
            @Override public HostBean createFromParcel(Parcel source) {
                return new HostBean(source);
            }

            @Override public HostBean[] newArray(int size) {
                return new HostBean[size];
            }
        };

        @Override public String toString() {
            return "HostBean{" +
                    "hw_model='" + hw_model + '\'' +
                    ", id='" + id + '\'' +
                    ", inner_ip='" + inner_ip + '\'' +
                    ", last_maint_time='" + last_maint_time + '\'' +
                    ", mac='" + mac + '\'' +
                    ", maint_state='" + maint_state + '\'' +
                    ", name='" + name + '\'' +
                    ", share_price='" + share_price + '\'' +
                    ", state='" + state + '\'' +
                    ", vendor='" + vendor + '\'' +
                    ", rdp_enable=" + rdp_enable +
                    ", ssh_enable=" + ssh_enable +
                    ", telnet_enable=" + telnet_enable +
                    ", vnc_enable=" + vnc_enable +
                    '}';
        }
    }
}
