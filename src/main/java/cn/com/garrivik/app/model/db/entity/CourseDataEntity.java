/*
 * Holds the fields of one course resource record, keyed by a nullable Long. Every other field is
 * public and also has a getter and setter that read or write it unchanged, so direct field access
 * and the accessors see the same value. Unset String fields stay null and unset numeric fields
 * stay 0.
 */
package cn.com.garrivik.app.model.db.entity;

/**
 * A course resource file downloaded (or queued) for a user. status is one of the
 * FileDownManager.FileStatus* values, length the file size in bytes, time when the download
 * last ended (ms).
 */
public class CourseDataEntity {

    /**
     * Boxed Long, so it stays null until a key is assigned.
     */
    private Long _id;
    public String courseId;
    public String courseName;
    public String userId;
    public String resId;
    public String fileName;
    public String savePath;
    /**
     * A primitive int, so a new object reads 0 until a status is set.
     */
    public int status;
    public long start;
    /**
     * Primitive long fields such as start, length and time read 0 on a new object, and nothing
     * here can tell that apart from a real 0.
     */
    public long length;
    public long time;
    public String finalclass;
    public String dataId;
    /**
     * Only setCreate_at changes this; no code in this class fills it in.
     */
    public long create_at;
    public String ticket_id;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFinalclass() {
        return finalclass;
    }

    public void setFinalclass(String finalclass) {
        this.finalclass = finalclass;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

}
