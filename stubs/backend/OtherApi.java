package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend replacement: app versions, the activity banner and the files served under
 * /files/ (checkAndroidVersion, getBonusesConfig).
 */
final class OtherApi {
    private OtherApi() {
    }

    static void register(BackendServer s) {
        // The current version when it is newer than the posted version_code; no data otherwise.
        s.route("api/other/checkandroidversion", req -> {
            int posted = req.intParam("version_code", -1);
            if (posted < 0) {
                throw new Failure("缺少参数version_code");
            }
            Store.AppVersion v = req.store.currentVersion;
            if (v == null || v.code <= posted) {
                return null;
            }
            return Views.map("version_code", String.valueOf(v.code),
                    "version_name", v.name,
                    "description", v.description,
                    "package_url", req.fileUrl(v.packagePath),
                    "force_update", v.force ? "1" : "0");
        });

        s.route("api/activityconfig/get", req -> {
            List<Object> banners = new ArrayList<>();
            for (Store.Activity a : req.store.activities) {
                banners.add(Views.map("img", req.fileUrl(a.img), "url", req.fileUrl(a.url)));
            }
            return Views.map("reward_show_img", banners);
        });

        s.raw("files/", (exchange, path, server) -> {
            String method = exchange.getRequestMethod();
            Store.StoredFile file = server.store().files.get(path);
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                BackendServer.send(exchange, 405, "text/plain", new byte[0]);
            } else if (file == null) {
                BackendServer.send(exchange, 404, "text/plain", new byte[0]);
            } else {
                BackendServer.send(exchange, 200, file.contentType, file.bytes);
            }
        });
    }
}
