package cn.com.garrivik.push.service;

import android.content.Context;

import cn.com.garrivik.push.manager.OppoPushManager;
import cn.com.garrivik.push.model.PushMessage;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

/**
 * Heytap data message service. processMessage rebroadcasts the data message inside the app through
 * OppoPushManager.
 */
public class OppoPushService extends DataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        OppoPushManager.getInstance(context).sendMessage(new PushMessage("", "", dataMessage.getContent(), PushMessage.MESSAGE_TYPE.MESSAGE));
    }
}
