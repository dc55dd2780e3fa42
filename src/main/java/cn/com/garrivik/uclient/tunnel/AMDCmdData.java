package cn.com.garrivik.uclient.tunnel;

/**
 * One command sent to a peer, with its reply text.
 */
public class AMDCmdData {
    /**
     * sent amd cmd, amd not reply yet;
     */
    public boolean waiting4Reply;

    /**
     * req String include amd cmd
     */
    public String req;

    /**
     * rep String include amd cmd reply
     */
    public String rep;
}
