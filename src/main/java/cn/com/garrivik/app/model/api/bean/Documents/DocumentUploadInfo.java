/*
 * Plain holder for nine public fields of an upload record, which can be built empty or filled all
 * at once.
 */
package cn.com.garrivik.app.model.api.bean.Documents;

public class DocumentUploadInfo {
    public String md5;
    public String fileMD5;
    public String action;
    public String uuid;
    public String name;
    public int size;
    public int total;
    public int index;
    public String date;

    /**
     * Leaves strings null and ints 0, for callers that set fields one by one.
     */
    public DocumentUploadInfo() {

    }

    /**
     * Copies all nine arguments straight into fields in declaration order with no checks, so
     * swapping two String or two int arguments compiles without complaint.
     */
    public DocumentUploadInfo(String md5, String fileMD5, String action, String uuid, String name, int size, int total, int index, String date) {
        super();
        this.md5 = md5;
        this.fileMD5 = fileMD5;
        this.action = action;
        this.uuid = uuid;
        this.name = name;
        this.size = size;
        this.total = total;
        this.index = index;
        this.date = date;
    }
}
