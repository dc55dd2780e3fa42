/*
 * Holds a success flag and a nested DataOutput with channel state, and renders both as text
 * through toString. The outer toString embeds data by string concatenation, which calls
 * DataOutput.toString, so one call prints the whole tree.
 */
package cn.com.garrivik.app.model.api.bean.chat;

import java.util.ArrayList;

public class QueryChannelOutput {


    public boolean success;
    public DataOutput data;

    @Override
    public String toString() {
        // If data is null, concatenation prints the word null instead of throwing.
        return "QueryChannelOutput{" +
                "success=" + success +
                ", data=" + data +
                '}';
    }

    public static class DataOutput {

        public boolean channel_exist; //频道是否存在
        public int mode;
        /*{
          0是通信模式,主播和观众身份是一样的，都可以自由发言
          1是直播模式，观众并不能说话，除非使用RTM信道
        }*/
        public int total;                   //频道总人数
        public ArrayList<Integer> users;   //返回在线用户的ID
        public ArrayList<Integer> broadcasters; //返回当前频道里处于broadcast状态的用户ID，只有直播(LIVE_BROADCASTING)模式下有效。
        public ArrayList<Integer> audience;     //当前频道里处于bystander状态用户ID，只有直播(LIVE_BROADCASTING)模式下有效。
        /*
        bystander: 说话不被听到的用户
        broadcast： 说话能被听到（无论直播还是通信模式都支持）
        */

        @Override
        public String toString() {
            // Lists print in ArrayList form, so users holding 3 and 7 shows as users=[3, 7], and a
            // null list prints null.
            return "DataOutput{" +
                    "channel_exist=" + channel_exist +
                    ", mode=" + mode +
                    ", total=" + total +
                    ", users=" + users +
                    ", broadcasters=" + broadcasters +
                    ", audience=" + audience +
                    '}';
        }
    }
}
