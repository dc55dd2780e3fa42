/*
 * Carries a video message, with its routing strings and a nested room Data object, across Android
 * components through a Parcel. Both classes write fields in writeToParcel and read them back in
 * their Parcel constructors in the same sequence. The outer class hands its Data to
 * writeParcelable and readParcelable, which rebuild it through Data.CREATOR.
 */
package cn.com.garrivik.app.module.im.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MsgVideoEntity implements Parcelable {
    /**
     * 事件名称
     */
    public String event;
    /**
     * 消息类型
     */
    public String type;
    /**
     * 发件ID
     */
    public String from;
    public String to;
    public String level;
    /**
     * 时间
     */
    public String timestamp;
    /**
     * 数据实体
     */
    public Data data;

    /**
     * Six strings are read in write order, event through timestamp, followed by the Data object,
     * which comes back null if null was written.
     */
    protected MsgVideoEntity(Parcel in) {
        event = in.readString();
        type = in.readString();
        from = in.readString();
        to = in.readString();
        level = in.readString();
        timestamp = in.readString();
        data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * Allows building an instance without a Parcel; all fields start null.
     */
    public MsgVideoEntity() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(event);
        dest.writeString(type);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(level);
        dest.writeString(timestamp);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MsgVideoEntity> CREATOR = new Creator<MsgVideoEntity>() {
        @Override
        public MsgVideoEntity createFromParcel(Parcel in) {
            return new MsgVideoEntity(in);
        }

        @Override
        public MsgVideoEntity[] newArray(int size) {
            return new MsgVideoEntity[size];
        }
    };

    public static class Data implements Parcelable {
        /**
         * Gson reads and writes this field under the JSON key roomId, the same as the field name.
         */
        @SerializedName(value = "roomId")
        public String roomId;
        public String roomUrl;
        public String meetingId;

        /**
         * Reads roomUrl before roomId, unlike their declaration order, because writeToParcel
         * writes them in that order.
         */
        protected Data(Parcel in) {
            roomUrl = in.readString();
            roomId = in.readString();
            meetingId = in.readString();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public Data() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as read in Data(Parcel)
            dest.writeString(roomUrl);
            dest.writeString(roomId);
            dest.writeString(meetingId);
        }

        @Override
        public int describeContents() {
            return 0;
        }


    }
}
