package backend;

/**
 * Part of the backend replacement: the user's messages (getUnReadMessageNum).
 */
final class MessageApi {
    private MessageApi() {
    }

    static void register(BackendServer s) {
        // Unread messages of the signed-in user, newer than last_message_id when that is given;
        // none for a signed-out device.
        s.route("api/message/getunreadnum", req -> {
            int num = 0;
            if (req.user != null) {
                long last = req.idParam("last_message_id");
                for (Store.Message m : req.store.messages) {
                    if (m.toUserId.equals(req.user.id) && !m.read && Long.parseLong(m.id) > last) {
                        num++;
                    }
                }
            }
            return Views.map("num", num);
        });
    }
}
