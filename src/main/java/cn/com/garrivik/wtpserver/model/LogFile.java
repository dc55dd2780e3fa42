/*
 * Pairs a ciId with an output stream, which stays null until assigned.
 */
package cn.com.garrivik.wtpserver.model;

import java.io.FileOutputStream;

public class LogFile {

    public int ciId;
    public FileOutputStream fos;

    public LogFile(int ciId) {
        this.ciId = ciId;
    }

}
