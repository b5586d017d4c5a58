package backend;

/**
 * Part of the backend replacement: tokens, sign-in and the user's own account
 * (AuthService.anonymousLogin, ApiService.loginByWX, uploadDeviceToken, getusermainpage,
 * isRegister, getSMSVerify, bindCellphone, register, findPass, verifyPassword, modifyPassword).
 */
final class AccountApi {
    private static final java.util.Random RANDOM = new java.security.SecureRandom();

    private AccountApi() {
    }

    static void register(BackendServer s) {
        // Every device first gets an anonymous token, carried by all its requests until sign-in.
        s.route("api/tokens/temporary", req ->
                Views.map("token", req.store.issueToken(null, req.param("guid")).token));

        // The code names a WeChat account: the part before its first "." is the account (the
        // WeChat stand-in sends "account.nonce"); the same account always signs in the same user,
        // a new one creates that user.
        s.route("api/account/loginwechat", req -> {
            String code = req.require("code");
            String openid = code.contains(".") ? code.substring(0, code.indexOf('.')) : code;
            Store store = req.store;
            Store.User user = store.userByOpenid(openid);
            if (user == null) {
                user = store.addUser();
                user.wechatOpenid = openid;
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

        // Status 0 when the number belongs to an account, 1 when it is free: the app reads the
        // status itself.
        s.route("api/account/isregister", req -> {
            if (req.store.userByCellphone(cellphone(req)) == null) {
                throw new Failure("该手机号未注册");
            }
            return Views.map();
        });

        // No SMS here: the code is returned, as the app expects, and the app compares what the
        // user types with it. It is kept for the number and operation until that operation runs.
        s.route("api/other/sms", req -> {
            String phone = cellphone(req);
            String operation = req.require("operation");
            boolean registered = req.store.userByCellphone(phone) != null;
            if ("bindcellphone".equals(operation)) {
                if (registered) {
                    throw new Failure("该手机号已绑定");
                }
            } else if ("findpwd".equals(operation)) {
                if (!registered) {
                    throw new Failure("该手机号未注册");
                }
            } else {
                throw new Failure("不支持的操作");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            req.store.smsCodes.put(operation + ":" + phone, code);
            return Views.map("code", code);
        });

        s.route("api/account/bindcellphone", req -> {
            Store.User user = req.requireUser();
            String phone = cellphone(req);
            if (!user.cellphone.isEmpty()) {
                throw new Failure("已绑定手机");
            }
            if (req.store.userByCellphone(phone) != null) {
                throw new Failure("该手机号已绑定");
            }
            useSmsCode(req.store, "bindcellphone", phone);
            user.cellphone = phone;
            return Views.map();
        });

        // A new account by phone number and password; it signs in at once.
        s.route("api/accounts/register", req -> {
            String phone = cellphone(req);
            String pwd = password(req, "pwd");
            String username = req.require("username");
            if (username.length() > 10) {
                throw new Failure("昵称过长");
            }
            if (req.store.userByCellphone(phone) != null) {
                throw new Failure("该手机号已注册");
            }
            Store.User user = req.store.addUser();
            user.cellphone = phone;
            user.password = pwd;
            user.username = username;
            return Views.map("token", req.store.issueToken(user.id, req.token == null ? null : req.token.guid).token);
        });

        // Sets a new login password for the account of a number that was sent a findpwd code.
        s.route("api/account/findpwd", req -> {
            String phone = cellphone(req);
            String pwd = password(req, "newpwd");
            Store.User user = req.store.userByCellphone(phone);
            if (user == null) {
                throw new Failure("该手机号未注册");
            }
            useSmsCode(req.store, "findpwd", phone);
            user.password = pwd;
            return Views.map();
        });

        s.route("api/account/verifypwd", req -> {
            Store.User user = req.requireUser();
            if (user.password.isEmpty()) {
                throw new Failure("还没有设置登录密码");
            }
            if (!user.password.equals(req.param("pwd"))) {
                throw new Failure("密码错误");
            }
            return Views.map();
        });

        s.route("api/account/modpwd", req -> {
            req.requireUser().password = password(req, "newpwd");
            return Views.map();
        });
    }

    /** The "cellphone" field, a mainland mobile number as the app's PhoneNumberUtils accepts it. */
    private static String cellphone(Req req) throws Failure {
        String phone = req.optional("cellphone");
        if (phone == null || !phone.matches("[1][3578]\\d{9}")) {
            throw new Failure("请输入正确的手机号");
        }
        return phone;
    }

    /** A login password field: 6 to 20 characters, as the app's screens require. */
    private static String password(Req req, String field) throws Failure {
        String pwd = req.param(field);
        if (pwd == null || pwd.length() < 6) {
            throw new Failure("密码过短");
        }
        if (pwd.length() > 20) {
            throw new Failure("密码过长");
        }
        return pwd;
    }

    /** Takes the code sent for the operation on that number; refuses when none was sent. */
    private static void useSmsCode(Store store, String operation, String phone) throws Failure {
        if (store.smsCodes.remove(operation + ":" + phone) == null) {
            throw new Failure("请先获取验证码");
        }
    }
}
