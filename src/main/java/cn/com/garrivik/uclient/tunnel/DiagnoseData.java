package cn.com.garrivik.uclient.tunnel;

/**
 * Per-session diagnose state; processing marks work under way.
 */
public class DiagnoseData {
    /**
     * wether diagnoseData is handle
     */
    public boolean processing;
}
