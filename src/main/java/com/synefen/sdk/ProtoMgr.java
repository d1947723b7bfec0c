package com.synefen.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's requests to the phone, as JSON with a "cmd": {"cmd":"login","user":name} and
 * {"cmd":"sendText","to":name,"text":text} go to the chat client. Each is answered on
 * OnSdkProtoCallback with {"cmd":cmd,"result":true|false}, or {"cmd":cmd,"error":"unknown request"};
 * a message that arrives comes as {"cmd":"onTextMessage","from":name,"text":text}.
 */
public class ProtoMgr {
    private final MainSdkActivity activity;

    public ProtoMgr(MainSdkActivity activity) {
        this.activity = activity;
    }

    public void recvRequest(String json) {
        try {
            JSONObject request = new JSONObject(json);
            String cmd = request.getString("cmd");
            JSONObject reply = new JSONObject().put("cmd", cmd);
            if (cmd.equals("login")) {
                reply.put("result", activity.jMessageMgr.login(request.getString("user")));
            } else if (cmd.equals("sendText")) {
                reply.put("result", activity.jMessageMgr.sendText(request.getString("to"), request.getString("text")));
            } else {
                reply.put("error", "unknown request");
            }
            MainSdkActivity.sendCallback(MainSdkActivity.CALLBACK_PROTO, reply.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onTextMessage(String from, String text) {
        try {
            JSONObject message = new JSONObject().put("cmd", "onTextMessage").put("from", from).put("text", text);
            MainSdkActivity.sendCallback(MainSdkActivity.CALLBACK_PROTO, message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
