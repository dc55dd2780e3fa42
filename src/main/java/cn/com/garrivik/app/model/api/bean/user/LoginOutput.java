/*
 * Carries login results (admin, organization list, im user info, link and last login choices) and
 * implements Parcelable so the whole object can pass through an Android Parcel. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, and each nested class does
 * the same for its own fields. Nested objects travel via writeParcelable, which writes the class
 * name and then calls the nested writeToParcel; readParcelable finds that class's CREATOR through
 * the class loader passed in. mfa and mfa_method are not written, so an instance rebuilt from a
 * Parcel has both null.
 */
package cn.com.garrivik.app.model.api.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LoginOutput implements Parcelable {
    public AdminOutput admin;
    public ArrayList<Object> mfa;
    public Integer mfa_method;
    public ImUserinfoOutput im_userinfo;
    public String link;
    public String last_login_org;
    public int last_login_role;
    public ArrayList<OrgAuth> orgauths;

    public LoginOutput() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: admin, im_userinfo, link, last_login_org,
     * last_login_role, orgauths; reordering either side shifts every later read onto the wrong
     * field.
     */
    protected LoginOutput(Parcel in) {
        admin = in.readParcelable(AdminOutput.class.getClassLoader());
        im_userinfo = in.readParcelable(ImUserinfoOutput.class.getClassLoader());
        link = in.readString();
        last_login_org = in.readString();
        last_login_role = in.readInt();
        // createTypedArrayList rebuilds each element through OrgAuth.CREATOR; a list written as
        // null comes back null.
        orgauths = in.createTypedArrayList(OrgAuth.CREATOR);
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<LoginOutput> CREATOR = new Creator<LoginOutput>() {
        @Override
        public LoginOutput createFromParcel(Parcel in) {
            return new LoginOutput(in);
        }

        @Override
        public LoginOutput[] newArray(int size) {
            // Used by Parcel to make typed arrays; returns an array of size null slots.
            return new LoginOutput[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null admin is written as a null marker and read back as null.
        dest.writeParcelable(admin, flags);
        dest.writeParcelable(im_userinfo, flags);
        dest.writeString(link);
        dest.writeString(last_login_org);
        dest.writeInt(last_login_role);
        // Writes the list size and then each element through OrgAuth.writeToParcel; a null list is
        // written as -1 so it reads back null.
        dest.writeTypedList(orgauths);
    }

    public static class AdminOutput implements Parcelable {
        public String id;
        public String name;

        /**
         * Reads id then name, matching writeToParcel below.
         */
        protected AdminOutput(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public AdminOutput() {
        }

        public static final Creator<AdminOutput> CREATOR = new Creator<AdminOutput>() {
            @Override
            public AdminOutput createFromParcel(Parcel in) {
                return new AdminOutput(in);
            }

            @Override
            public AdminOutput[] newArray(int size) {
                return new AdminOutput[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }
    }

    public static class ImUserinfoOutput implements Parcelable {
        public String password;
        public String userid;

        /**
         * Reads password then userid, the same order writeToParcel uses.
         */
        protected ImUserinfoOutput(Parcel in) {
            password = in.readString();
            userid = in.readString();
        }

        public static final Creator<ImUserinfoOutput> CREATOR = new Creator<ImUserinfoOutput>() {
            @Override
            public ImUserinfoOutput createFromParcel(Parcel in) {
                return new ImUserinfoOutput(in);
            }

            @Override
            public ImUserinfoOutput[] newArray(int size) {
                return new ImUserinfoOutput[size];
            }
        };

        public ImUserinfoOutput() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(password);
            dest.writeString(userid);
        }

    }

    public static class OrgAuth implements Parcelable {
        public OrgOutput org;
        public Role role;

        /**
         * org and role are each read with their own class loader, org first then role, matching
         * writeToParcel.
         */
        protected OrgAuth(Parcel in) {
            org = in.readParcelable(OrgOutput.class.getClassLoader());
            role = in.readParcelable(Role.class.getClassLoader());
        }

        public static final Creator<OrgAuth> CREATOR = new Creator<OrgAuth>() {
            @Override
            public OrgAuth createFromParcel(Parcel in) {
                return new OrgAuth(in);
            }

            @Override
            public OrgAuth[] newArray(int size) {
                return new OrgAuth[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(org, flags);
            dest.writeParcelable(role, flags);
        }

        public OrgAuth() {
        }
    }


    public static class OrgOutput implements Parcelable {
        public String hash;
        public String id;
        public String name;

        public String map_use;//地图服务开关 (nil/"gps"/"amap/guiji/gaode")
        public String push_server;//华为荣耀推送(nil/"enable")

        // 上级组织ID，取值为nil 或者 数字。
        public String pid;

        /**
         * pid is read fourth, after name and before map_use, because writeToParcel writes it there
         * rather than in declaration order.
         */
        protected OrgOutput(Parcel in) {
            hash = in.readString();
            id = in.readString();
            name = in.readString();
            pid = in.readString();
            map_use = in.readString();
            push_server = in.readString();
        }

        public static final Creator<OrgOutput> CREATOR = new Creator<OrgOutput>() {
            @Override
            public OrgOutput createFromParcel(Parcel in) {
                return new OrgOutput(in);
            }

            @Override
            public OrgOutput[] newArray(int size) {
                return new OrgOutput[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(hash);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(pid);
            dest.writeString(map_use);
            dest.writeString(push_server);
        }

        public OrgOutput() {
        }
    }

    public static class Role implements Parcelable {
        public String name;
        public String id;

        /**
         * Reads id before name, although name is declared first, because writeToParcel writes id
         * first; both sides must change together.
         */
        protected Role(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public static final Creator<Role> CREATOR = new Creator<Role>() {
            @Override
            public Role createFromParcel(Parcel in) {
                return new Role(in);
            }

            @Override
            public Role[] newArray(int size) {
                return new Role[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }

        public Role() {
        }
    }

}
