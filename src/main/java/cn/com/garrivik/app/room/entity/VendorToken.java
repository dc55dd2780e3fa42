package cn.com.garrivik.app.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A vendor push token of a user on one cloud. vendorsName holds the cloud's base URL, the push
 * token is kept in token_type, and bind (column issued) tells whether the token was bound for the
 * user (1) or not (0); queries list bound rows first.
 */
@Entity(tableName = "vendor_token")
public class VendorToken {

    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "user_id")
    private String userId;

    @ColumnInfo(name = "vendors_name")
    private String vendorsName;

    @ColumnInfo(name = "token_type")
    private String pushToken;

    @ColumnInfo(name = "issued")
    private int bind;

    public VendorToken(String userId, String vendorsName, int bind, String pushToken) {
        this.userId = userId;
        this.vendorsName = vendorsName;
        this.bind = bind;
        this.pushToken = pushToken;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getVendorsName() {
        return vendorsName;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public int getBind() {
        return bind;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }
}
