package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend replacement: diaries, likes and comments (getNewInsist).
 */
final class DiaryApi {
    private DiaryApi() {
    }

    static void register(BackendServer s) {
        // The moments feed: diaries of public paid goals, newest first, rn at a time. With id set,
        // flag "1" asks for the diaries newer than that diary, any other flag for the older ones.
        s.route("api/decision/quanzizuixin", req -> {
            Store store = req.store;
            long cursor = req.idParam("id");
            boolean newer = "1".equals(req.optional("flag"));
            int count = req.intParam("rn", 20);
            List<Store.Diary> all = new ArrayList<>(store.diaries.values());
            List<Object> page = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
                Store.Diary diary = all.get(i);
                Store.Decision d = store.decisions.get(diary.decisionId);
                long id = Long.parseLong(diary.id);
                if (diary.deleted || d == null || !d.paid || !"0".equals(d.privacy)) {
                    continue;
                }
                if (cursor >= 0 && (newer ? id <= cursor : id >= cursor)) {
                    continue;
                }
                page.add(Views.diary(store, diary, req.user));
            }
            return Views.map("diary", page);
        });
    }
}
