package backend;

/**
 * Part of the backend replacement: balance, money records and payments (getBalance).
 */
final class MoneyApi {
    private MoneyApi() {
    }

    static void register(BackendServer s) {
        s.route("api/user/getbalance", req ->
                Views.map("balance", Store.yuan(req.requireUser().balance)));
    }
}
