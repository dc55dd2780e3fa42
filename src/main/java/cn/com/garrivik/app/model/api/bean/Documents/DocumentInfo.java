/*
 * Plain holder for an integer flag plus uuid and date strings, with public fields and no logic.
 */
package cn.com.garrivik.app.model.api.bean.Documents;

public class DocumentInfo {
    public int flag;
    public String uuid;
    public String date;
}
