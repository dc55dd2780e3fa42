/*
 * Log entry about a CI, built by the constructor for app-side events or filled from posted JSON
 * whose keys match these field names.
 */
package cn.com.garrivik.wtpserver.http.bean;

public class DriverLog {

    public long ci_id;

    public long ts;
    public int level;
    public String module;
    public String action;
    public String step;
    public int code;
    public String stdout;
    public String stderr;


    public DriverLog(long ciId, String step, int code){
        this.ci_id = ciId;
        // Seconds, not milliseconds: 12345678 ms gives 12345.
        this.ts = System.currentTimeMillis()/1000;
        this.level = 1;
        this.module = "APP";
        this.action = "running";
        this.step = step;
        this.code = code;
        this.stdout = "";
        this.stderr = "";
    }
}
