package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for JMessage's Android chat client. The chat server is not rebuilt: it keeps the user
 * logged in here, in process, and delivers a text message to the registered receivers when its
 * receiver is that user, so a message sent to oneself arrives back.
 */
public class JMessageClient {
    public interface EventReceiver {
        void onTextMessage(String from, String text);
    }

    private static final List<EventReceiver> receivers = new CopyOnWriteArrayList<>();
    private static Handler handler;
    private static String user;

    public static void init(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public static void registerEventReceiver(EventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unRegisterEventReceiver(EventReceiver receiver) {
        receivers.remove(receiver);
    }

    public static boolean login(String userName) {
        if (userName == null || userName.isEmpty()) {
            return false;
        }
        user = userName;
        return true;
    }

    public static boolean sendTextMessage(String to, final String text) {
        if (user == null) {
            return false;
        }
        final String from = user;
        if (to.equals(user)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventReceiver receiver : receivers) {
                        receiver.onTextMessage(from, text);
                    }
                }
            });
        }
        return true;
    }
}
