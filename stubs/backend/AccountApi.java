package backend;

/**
 * Part of the backend replacement: tokens, sign-in and the user's own account
 * (AuthService.anonymousLogin, ApiService.loginByWX, uploadDeviceToken, getusermainpage).
 */
final class AccountApi {
    private AccountApi() {
    }

    static void register(BackendServer s) {
        // Every device first gets an anonymous token, carried by all its requests until sign-in.
        s.route("api/tokens/temporary", req ->
                Views.map("token", req.store.issueToken(null, req.param("guid")).token));

        // The code names a WeChat account: the same code always signs in the same user, a new one
        // creates that user.
        s.route("api/account/loginwechat", req -> {
            String code = req.require("code");
            Store store = req.store;
            Store.User user = store.userByOpenid(code);
            if (user == null) {
                user = store.addUser();
                user.wechatOpenid = code;
                user.wechatNickname = "微信用户" + user.id;
            }
            return Views.map("user", Views.self(user),
                    "token", store.issueToken(user.id, null).token);
        });

        // The push client id of the device, kept for the signed-in user or else for the anonymous token.
        s.route("api/account/uploadDeviceToken", req -> {
            String deviceToken = req.require("deviceToken");
            String owner = req.user != null ? req.user.id : req.token != null ? req.token.token : req.optional("temptoken");
            if (owner == null) {
                throw new Failure("无效的token");
            }
            req.store.deviceTokens.put(owner, deviceToken);
            return Views.map();
        });

        // A user's profile: one's own without account_id, with the bound phone under "account".
        s.route("api/user/mainpage", req -> {
            String accountId = req.optional("account_id");
            Store.User user = accountId == null ? req.requireUser() : req.store.user(accountId);
            if (user == null) {
                throw new Failure("用户不存在");
            }
            boolean self = req.user != null && req.user.id.equals(user.id);
            return Views.map("user", self ? Views.self(user) : Views.user(user),
                    "account", self ? Views.map("associated_cellphone", user.cellphone) : null);
        });
    }
}
