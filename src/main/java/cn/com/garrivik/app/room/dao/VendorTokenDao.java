package cn.com.garrivik.app.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import cn.com.garrivik.app.room.entity.VendorToken;

import java.util.List;

/**
 * 第三方vendor授权信息
 */
@Dao
public interface VendorTokenDao {

    /**
     * 添加第三方token
     */
    @Insert
    void insertVendorToken(VendorToken vendorToken);

    /**
     * 更新第三方token
     */
    @Update()
    void updateVendorToken(VendorToken... vendorTokens);

    /**
     * 获取指定用户第三方token
     */
    @Query("select * from vendor_token where user_id=:userId and vendors_name =:vendor order by issued desc")
    List<VendorToken> getVendorTokenByUserId(String userId, String vendor);

    /**
     * 获取指定用户，指定第三方的授权
     */
    @Query("select * from vendor_token where vendors_name=:vendor and user_id=:userId and token_type=:tokenType order by issued desc")
    List<VendorToken> getVendorToken(String userId, String vendor, String tokenType);

    /**
     * 获取所有vendor token信息
     */
    @Query("select * from vendor_token  order by user_id")
    List<VendorToken> getAllVendorTokens();

    /**
     * 删除vendor token
     */
    @Delete
    void deleteVendorTokens(List<VendorToken> vendorTokens);

}
