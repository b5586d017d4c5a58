package backend;

import java.util.Map;

/**
 * Part of the backend replacement: one API request as a handler sees it, the form fields (query
 * and body together) and the user its token belongs to.
 */
public final class Req {
    public final BackendServer server;
    public final Store store;
    public final Map<String, String> form;
    /** The token record of the "token" field, or null when missing or unknown. */
    public final Store.Token token;
    /** The signed-in user, or null for an anonymous or unknown token. */
    public final Store.User user;

    Req(BackendServer server, Map<String, String> form, Store.Token token, Store.User user) {
        this.server = server;
        this.store = server.store();
        this.form = form;
        this.token = token;
        this.user = user;
    }

    /** The field's value, or null when it was not sent. */
    public String param(String name) {
        return form.get(name);
    }

    /** The field's value, or null when it was not sent or is empty. */
    public String optional(String name) {
        String value = form.get(name);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    /** The field's value; refuses the request when it is missing or empty. */
    public String require(String name) throws Failure {
        String value = optional(name);
        if (value == null) {
            throw new Failure("缺少参数" + name);
        }
        return value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(form.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A numeric id field, or -1 when it was not sent or is not a number. */
    public long idParam(String name) {
        try {
            return Long.parseLong(form.get(name).trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The signed-in user; refuses the request for an anonymous one. */
    public Store.User requireUser() throws Failure {
        if (user == null) {
            throw new Failure(Failure.NOT_SIGNED_IN, "请先登录");
        }
        return user;
    }

    /** An absolute URL on this server for a path below /files/. */
    public String fileUrl(String path) {
        return server.baseUrl() + "files/" + path;
    }
}
