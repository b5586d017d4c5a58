package backend;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement: renders stored records as the JSON objects the app's model
 * classes read (keys are their Gson field names: UserModel, DecisionBasicModel, GetMoneyModel,
 * DecisionModel, DiaryModel, ZanModel, CommentModel, ...).
 */
public final class Views {
    private Views() {
    }

    /** A small JSON object: map("a", 1, "b", "x"). */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** UserModel, as anyone may see it. */
    public static Map<String, Object> user(Store.User u) {
        if (u == null) {
            return null;
        }
        return map("user_id", u.id,
                "username", u.username,
                "show_name", u.showName(),
                "head_pic", u.headPic,
                "signature", u.signature,
                "sex", u.sex,
                "cellphone", u.cellphone,
                "wechat_nickname", u.wechatNickname,
                "wechat_headpic", u.wechatHeadPic,
                "wechat_sex", u.wechatSex);
    }

    /** UserModel for the user themself: adds the pay password, which the app checks on the phone. */
    public static Map<String, Object> self(Store.User u) {
        Map<String, Object> m = user(u);
        m.put("paypwd", u.payPassword);
        return m;
    }

    /** Days of the goal already over: 0 on its first day, all of them once it has ended. */
    public static int passedDays(Store store, Store.Decision d) {
        long passed = ChronoUnit.DAYS.between(d.startDate, store.today());
        return (int) Math.max(0, Math.min(d.days, passed));
    }

    /** DecisionBasicModel. */
    public static Map<String, Object> decisionBasic(Store store, Store.Decision d) {
        long collected = d.collected();
        String lastGet = null;
        for (Store.Day day : d.dayList) {
            if ("2".equals(day.status)) {
                lastGet = day.date.format(Store.DATE);
            }
        }
        return map("decision_id", d.id,
                "name", d.name,
                "start_date", d.startDate.format(Store.DATE),
                "end_date", d.endDate().format(Store.DATE),
                "create_time", String.valueOf(d.createTime),
                "money", Store.yuan(d.money),
                "is_public", "0".equals(d.privacy) ? 1 : 0,
                "privacy", d.privacy,
                "status", d.status,
                "week", d.week,
                "remind", d.remind,
                "remind_freq", d.remindFreq,
                "account_id", d.ownerId,
                "total_days", d.days,
                "passed_days", passedDays(store, d),
                "yiling_money", Store.yuan(collected),
                "left_money", Store.yuan(d.money - collected),
                "last_get_money_date", lastGet);
    }

    /** GetMoneyModel: one check-in day. */
    public static Map<String, Object> day(Store.Day day) {
        return map("get_money_id", day.id,
                "decision_id", day.decisionId,
                "money", Store.yuan(day.money),
                "date", day.date.format(Store.DATE),
                "status", day.status,
                "get_money_time", day.getTime);
    }

    /**
     * DecisionModel as the home tab reads a goal of one's own: the goal under "decision", today's
     * check-in day under "get_money" (an empty object on a rest day) and all days under
     * "get_money_day".
     */
    public static Map<String, Object> mainpageDecision(Store store, Store.Decision d) {
        List<Object> days = new ArrayList<>();
        for (Store.Day day : d.dayList) {
            days.add(day(day));
        }
        Store.Day today = store.dayOn(d, store.today());
        return map("decision", decisionBasic(store, d),
                "get_money", today == null ? map() : day(today),
                "get_money_day", days);
    }

    /** ZanModel. */
    public static Map<String, Object> like(Store store, Store.Like like) {
        Store.User u = store.user(like.userId);
        return map("decision_diary_zan_id", like.id,
                "decision_diary_id", like.diaryId,
                "zan_time", like.time,
                "show_name", u == null ? null : u.showName(),
                "user_info", user(u));
    }

    /** CommentModel, with its stored record under "basic". */
    public static Map<String, Object> comment(Store store, Store.Comment c) {
        return map("decision_diary_pl_id", c.id,
                "content", c.content,
                "user_info", user(store.user(c.userId)),
                "ori_author_user_info", user(store.user(c.replyToUserId)),
                "basic", map("decision_diary_pl_id", c.id,
                        "decision_diary_id", c.diaryId,
                        "content", c.content,
                        "pl_time", c.time));
    }

    /** DiaryModel; zanguo is 1 when the viewer has liked it. */
    public static Map<String, Object> diary(Store store, Store.Diary diary, Store.User viewer) {
        int zanguo = 0;
        List<Object> likes = new ArrayList<>();
        for (Store.Like like : diary.likes) {
            likes.add(like(store, like));
            if (viewer != null && viewer.id.equals(like.userId)) {
                zanguo = 1;
            }
        }
        List<Object> comments = new ArrayList<>();
        for (Store.Comment c : diary.comments) {
            if (!c.deleted) {
                comments.add(comment(store, c));
            }
        }
        Store.Decision d = store.decisions.get(diary.decisionId);
        return map("basic", map("decision_diary_id", diary.id,
                        "decision_id", diary.decisionId,
                        "content", diary.content,
                        "add_time", diary.addTime,
                        "img", new ArrayList<>(diary.photos),
                        "zanguo", zanguo),
                "decision_info", d == null ? null : decisionBasic(store, d),
                "user_info", user(store.user(diary.ownerId)),
                "zan", likes,
                "pinglun", comments,
                "zanguo", zanguo);
    }
}
