package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the backend replacement: goals, their check-in days and the goal catalogue
 * (getRecommendDecision, getDecisions).
 */
final class DecisionApi {
    private DecisionApi() {
    }

    static void register(BackendServer s) {
        // The recommended templates, each with the number of users holding a paid goal of that name.
        s.route("api/decision/mainpagerecommenddecision", req -> {
            List<Object> list = new ArrayList<>();
            for (Store.Category c : req.store.categories) {
                for (Store.Template t : c.templates) {
                    if (t.recommended) {
                        list.add(Views.map("name", t.name,
                                "img", t.img.isEmpty() ? "" : req.fileUrl(t.img),
                                "count", String.valueOf(holders(req.store, t.name)),
                                "type", c.name));
                    }
                }
            }
            return Views.map("decisions", list);
        });

        // The signed-in user's paid goals that are running today or later, newest first.
        s.route("api/decision/mainpagemydecision", req -> {
            Store.User user = req.requireUser();
            List<Object> list = new ArrayList<>();
            List<Store.Decision> all = new ArrayList<>(req.store.decisions.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Store.Decision d = all.get(i);
                if (d.ownerId.equals(user.id) && d.paid && "1".equals(d.status)
                        && !d.endDate().isBefore(req.store.today())) {
                    list.add(Views.mainpageDecision(req.store, d));
                }
            }
            return Views.map("decisions", list);
        });
    }

    /** How many users hold a paid goal with this name. */
    static int holders(Store store, String name) {
        Set<String> owners = new HashSet<>();
        for (Store.Decision d : store.decisions.values()) {
            if (d.paid && name.equals(d.name)) {
                owners.add(d.ownerId);
            }
        }
        return owners.size();
    }
}
