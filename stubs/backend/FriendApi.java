package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend replacement: who follows whom (getFollowList, getFanList, follow, unfollow).
 * Users who follow each other are friends; following someone who does not follow back sends them a
 * friend request (message type 1001, status "1" asked, "2" once they follow back).
 */
final class FriendApi {
    static final String FRIEND_REQUEST = "1001";

    private FriendApi() {
    }

    static void register(BackendServer s) {
        // The users the signed-in user follows, each as a FriendModel.
        s.route("api/follow/getfollowlist", req -> {
            Store.User user = req.requireUser();
            List<Object> list = new ArrayList<>();
            for (Store.Follow f : req.store.follows) {
                if (f.followerId.equals(user.id)) {
                    list.add(Views.map("friend_info", Views.user(req.store.user(f.followeeId))));
                }
            }
            return Views.map("friends", list);
        });

        // The users who follow the signed-in user.
        s.route("api/fan/getfanlist", req -> {
            Store.User user = req.requireUser();
            List<Object> list = new ArrayList<>();
            for (Store.Follow f : req.store.follows) {
                if (f.followeeId.equals(user.id)) {
                    list.add(Views.map("friend_info", Views.user(req.store.user(f.followerId))));
                }
            }
            return Views.map("friends", list);
        });

        s.route("api/fan/follow", req -> {
            Store.User user = req.requireUser();
            Store.User other = named(req, "account_id");
            if (other.id.equals(user.id)) {
                throw new Failure("不能添加自己为好友");
            }
            if (follows(req.store, user.id, other.id)) {
                return Views.map();
            }
            Store.Follow f = new Store.Follow();
            f.followerId = user.id;
            f.followeeId = other.id;
            f.time = req.store.now();
            req.store.follows.add(f);
            if (follows(req.store, other.id, user.id)) {
                for (Store.Message m : req.store.messages) {
                    if (FRIEND_REQUEST.equals(m.type) && m.toUserId.equals(user.id) && other.id.equals(m.fromUserId)) {
                        m.status = "2";
                    }
                }
            } else {
                req.store.addMessage(other.id, user.id, FRIEND_REQUEST).status = "1";
            }
            return Views.map();
        });

        // Stops following the user, which ends a friendship.
        s.route("api/fan/delfollow", req -> {
            Store.User user = req.requireUser();
            Store.User other = named(req, "fan_id");
            req.store.follows.removeIf(f -> f.followerId.equals(user.id) && f.followeeId.equals(other.id));
            return Views.map();
        });
    }

    /** The user a field names, by user id or by bound phone number (the app sends either). */
    private static Store.User named(Req req, String field) throws Failure {
        String key = req.require(field);
        Store.User u = req.store.user(key);
        if (u == null) {
            u = req.store.userByCellphone(key);
        }
        if (u == null) {
            throw new Failure("用户不存在");
        }
        return u;
    }

    static boolean follows(Store store, String followerId, String followeeId) {
        for (Store.Follow f : store.follows) {
            if (f.followerId.equals(followerId) && f.followeeId.equals(followeeId)) {
                return true;
            }
        }
        return false;
    }
}
