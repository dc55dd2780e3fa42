package cn.com.garrivik.push.service;

import android.content.Context;

import cn.com.garrivik.push.manager.OppoPushManager;
import cn.com.garrivik.push.model.PushMessage;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

/**
 * Heytap compatible data message service (below Android Q). Like OppoPushService, it rebroadcasts
 * the data message inside the app.
 */
public class OppoPushLessQService extends CompatibleDataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        OppoPushManager.getInstance(context).sendMessage(new PushMessage("", "", dataMessage.getContent(), PushMessage.MESSAGE_TYPE.MESSAGE));
    }
}
