/*
 * Carries a host-authorization message, a type string plus an auth payload, between Android
 * components by flattening it into a Parcel. Each class writes its fields in writeToParcel and
 * reads them back in its Parcel constructor in exactly the same order. The outer classes pass
 * their nested objects to writeParcelable and readParcelable, so the order, user and host records
 * are written and rebuilt depth first. Every class exposes a CREATOR, which the Parcel machinery
 * uses to rebuild instances.
 */
package cn.com.garrivik.app.module.im.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgHostAuthEntity implements Parcelable {
    public String msgType;
    public HostAuthOutput auth;

    /**
     * Reads fields in the order writeToParcel wrote them, the type string first and then the auth
     * object; changing the order on one side only would give each field the wrong data.
     */
    protected MsgHostAuthEntity(Parcel in) {
        msgType = in.readString();
        // Passing this class's loader lets readParcelable resolve HostAuthOutput's CREATOR; an
        // auth written as null comes back as null.
        auth = in.readParcelable(HostAuthOutput.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgType);
        dest.writeParcelable(auth, flags);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the flattened contents.
        return 0;
    }

    /**
     * Parcel reading code looks up this static field by name to build instances and typed arrays,
     * so it must stay public, static and named CREATOR.
     */
    public static final Creator<MsgHostAuthEntity> CREATOR = new Creator<MsgHostAuthEntity>() {
        @Override
        public MsgHostAuthEntity createFromParcel(Parcel in) {
            return new MsgHostAuthEntity(in);
        }

        @Override
        public MsgHostAuthEntity[] newArray(int size) {
            return new MsgHostAuthEntity[size];
        }
    };

    /**
     * Groups the three records of one authorization; each is a nested Parcelable and any of them
     * may be written and read back as null.
     */
    public static class HostAuthOutput implements Parcelable {

        /**订单信息*/
        public HostAuthOrderOutput order;
        /**受邀者信息*/
        public HostAuthUserOutput user;
        /**主机信息*/
        public HostAuthHostOutput host;

        protected HostAuthOutput(Parcel in) {
            order = in.readParcelable(HostAuthOrderOutput.class.getClassLoader());
            user = in.readParcelable(HostAuthUserOutput.class.getClassLoader());
            host = in.readParcelable(HostAuthHostOutput.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order of order, user and host must match the reads in
            // HostAuthOutput(Parcel); a new field has to be added at the same position in both.
            dest.writeParcelable(order, flags);
            dest.writeParcelable(user, flags);
            dest.writeParcelable(host, flags);
        }

        public static final Creator<HostAuthOutput> CREATOR = new Creator<HostAuthOutput>() {
            @Override
            public HostAuthOutput createFromParcel(Parcel in) {
                return new HostAuthOutput(in);
            }

            @Override
            public HostAuthOutput[] newArray(int size) {
                return new HostAuthOutput[size];
            }
        };
    }

    public static class HostAuthOrderOutput implements Parcelable {
        /**订单ID*/
        public String id;

        /**
         * The empty public constructors on the leaf records let them be created directly, outside
         * the Parcel path, with every field null.
         */
        public HostAuthOrderOutput() {
        }

        protected HostAuthOrderOutput(Parcel in) {
            id = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
        }

        public static final Creator<HostAuthOrderOutput> CREATOR = new Creator<HostAuthOrderOutput>() {
            @Override
            public HostAuthOrderOutput createFromParcel(Parcel in) {
                return new HostAuthOrderOutput(in);
            }

            @Override
            public HostAuthOrderOutput[] newArray(int size) {
                return new HostAuthOrderOutput[size];
            }
        };
    }

    public static class HostAuthUserOutput implements Parcelable {
        public String id;
        public String nick;

        public HostAuthUserOutput() {
        }

        /**
         * Two strings are read in write order, id then nick.
         */
        protected HostAuthUserOutput(Parcel in) {
            id = in.readString();
            nick = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(nick);
        }

        public static final Creator<HostAuthUserOutput> CREATOR = new Creator<HostAuthUserOutput>() {
            @Override
            public HostAuthUserOutput createFromParcel(Parcel in) {
                return new HostAuthUserOutput(in);
            }

            @Override
            public HostAuthUserOutput[] newArray(int size) {
                return new HostAuthUserOutput[size];
            }
        };
    }

    public static class HostAuthHostOutput implements Parcelable {
        public String id;
        public String protocol;
        public String name;

        public HostAuthHostOutput() {
        }

        /**
         * Reads id, protocol and name in the same sequence writeToParcel uses.
         */
        protected HostAuthHostOutput(Parcel in) {
            id = in.readString();
            protocol = in.readString();
            name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(protocol);
            dest.writeString(name);
        }

        public static final Creator<HostAuthHostOutput> CREATOR = new Creator<HostAuthHostOutput>() {
            @Override
            public HostAuthHostOutput createFromParcel(Parcel in) {
                return new HostAuthHostOutput(in);
            }

            @Override
            public HostAuthHostOutput[] newArray(int size) {
                return new HostAuthHostOutput[size];
            }
        };
    }

}
