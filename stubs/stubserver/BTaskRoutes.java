/*
 * Part of the stand-in for the app maker's servers (see StubServer): version B's task, exchange,
 * sign-in, invite-code, message, phone-binding and shake endpoints, and WeChat's OAuth as a plain
 * sign-in stand-in. Every answer is computed from the request and the state kept here: the B
 * users (gold, wallet, invite code, invite stats, WeChat and phone binding), the special tasks
 * and the users' applications with their uploaded files and review state, the trial apps and the
 * stages paid, the daily bonuses taken, withdrawals, sign-ins, messages, SMS codes and shakes;
 * and the APK files of the trial apps and the special tasks (apk.example).
 *
 * WeChat's OAuth (https://api.weixin.qq.com/sns/...) reaches this server like every other https
 * call, through the https proxy setting that StubServer.startForApp makes; a login code that the
 * WeChat answer carried becomes one WeChat identity (the same code, the same open id).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class BTaskRoutes {

    static final String SHARE = "share.appserver.example";
    static final String UC = "uc.appserver.example";
    static final String CMD = "/cmd.jsp";
    static final String SHAKE_HOST = "async.example";
    static final String SHAKE_PATH = "/shake.jsp";
    static final String WECHAT = "api.weixin.qq.com";
    static final String APK = "apk.example";

    /** Withdrawable amounts in cents, as the exchange config lists them. */
    static final List<String> CASH_AMOUNTS = Arrays.asList("100", "500", "1000", "2000", "5000");

    /** Sign-in ladder: day n of a run of seven gives 10·2^(n-1) gold. */
    static final int SIGN_BASE = 10;
    static final int SIGN_DAYS = 7;

    /** Gold for a daily task's bonus, by type (1 sign, 2 read news, 3 timeline, 4 friends, 5 invite, 6 enough gold). */
    static final int[] DAILY_BONUS = {0, 20, 20, 30, 30, 50, 50};
    /** daily_task.enough_jb is done once the user holds this much gold. */
    static final int ENOUGH_GOLD = 1000;

    /** Gold to the user who enters an invite code, and to the owner of the code. */
    static final int INVITE_GOLD = 100;
    static final int INVITER_GOLD = 100;

    /** Seconds between two shakes of one user, as the app counts them (500 000 ms). */
    static final int SHAKE_COOL_DOWN = 500;

    /** Applications one user may submit a day. */
    static final int APPLIES_A_DAY = 5;

    static final int TASK_PAGE = 5;
    static final int RECORD_PAGE = 10;
    static final int APP_PAGE = 10;
    static final int MESSAGE_PAGE = 10;

    static void register(StubServer.Routes r) {
        // special tasks
        r.on(SHARE, CMD, "load_task_list", BTaskRoutes::specialTaskList);
        r.on(SHARE, CMD, "load_task_detail", BTaskRoutes::taskDetail);
        r.on(SHARE, CMD, "submit_task_apply", BTaskRoutes::submitTaskApply);
        r.on(SHARE, CMD, "load_task_record_list", BTaskRoutes::myTaskRecords);
        // trial apps
        r.on(SHARE, CMD, "load_task_list_user_limit", BTaskRoutes::trialApps);
        r.on(SHARE, CMD, "submit_task_user_limit", BTaskRoutes::rewardTrialApp);
        r.on(APK, "/*", BTaskRoutes::apk);
        // daily tasks
        r.on(SHARE, CMD, "load_daily_task", BTaskRoutes::dailyTasks);
        r.on(SHARE, CMD, "get_daily_task_bonus", BTaskRoutes::dailyBonus);
        // exchange
        r.on(SHARE, CMD, "load_withdraw_cash_list_last", BTaskRoutes::lastWithdrawals);
        r.on(SHARE, CMD, "submit_exchange_cash", BTaskRoutes::withdraw);
        r.on(SHARE, CMD, "load_withdraw_cash_list", BTaskRoutes::myWithdrawals);
        r.on(UC, CMD, "3", BTaskRoutes::bindWechat);
        r.on(UC, CMD, "load_trade_record_list", BTaskRoutes::tradeRecords);
        // sign-in and invite codes
        r.on(SHARE, CMD, "verify_sign", BTaskRoutes::signInfo);
        r.on(SHARE, CMD, "submit_signin", BTaskRoutes::signIn);
        r.on(SHARE, CMD, "commit_invite_code", BTaskRoutes::inviteCode);
        // messages and phone binding
        r.on(UC, CMD, "load_message_list", BTaskRoutes::messages);
        r.on(UC, CMD, "get_verify_code", BTaskRoutes::verifyCode);
        r.on(UC, CMD, "bind_user_mobile", BTaskRoutes::bindMobile);
        // shake
        r.on(SHAKE_HOST, SHAKE_PATH, "44", BTaskRoutes::shakeConfig);
        r.on(SHAKE_HOST, SHAKE_PATH, "45", BTaskRoutes::shake);
        // WeChat OAuth
        r.on(WECHAT, "/sns/oauth2/access_token", BTaskRoutes::wechatToken);
        r.on(WECHAT, "/sns/userinfo", BTaskRoutes::wechatUserInfo);
    }

    // ---- users ----

    /** The B user with this id (the device_tag the app sends), given its invite code on first sight. */
    static Map<String, Object> user(State s, String userId) {
        Map<String, Object> user = s.row("b_users", userId);
        user.put("user_id", userId);
        if (!user.containsKey("invite_code")) {
            user.put("invite_code", String.valueOf(100000 + s.nextId("b_invite_code")));
        }
        return user;
    }

    /** The user the request names by user_id, or null when it names none. */
    static Map<String, Object> requester(Request r, State s) {
        String userId = r.param("user_id", "");
        return userId.isEmpty() ? null : user(s, userId);
    }

    static void addGold(State s, Map<String, Object> user, int gold, String title) {
        user.put("gold", State.intOf(user, "gold", 0) + gold);
        trade(s, user, 1, gold, title);
        message(s, user, title + "，获得" + gold + "金币");
    }

    static void trade(State s, Map<String, Object> user, int type, int amount, String title) {
        Map<String, Object> row = s.row("b_trades", String.valueOf(s.nextId("b_trades")));
        row.put("user_id", user.get("user_id"));
        row.put("type", type);
        row.put("amount", amount);
        row.put("title", title);
        row.put("time", now());
    }

    static void message(State s, Map<String, Object> user, String content) {
        Map<String, Object> row = s.row("b_messages", String.valueOf(s.nextId("b_messages")));
        row.put("user_id", user.get("user_id"));
        row.put("content", content);
        row.put("created_time", now());
    }

    /** The user as the app reads config.user_info: numeric keys (api.bean.UserInfo, acc.model.UserInfo). */
    static Map<String, Object> userInfo(Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("3", State.intOf(user, "vip", 0));
        info.put("7", user.get("wx_head"));
        info.put("8", user.get("wx_open_id"));
        info.put("9", user.get("wx_nick"));
        info.put("10", State.intOf(user, "wx_gender", 0));
        info.put("11", user.get("wx_province"));
        info.put("12", user.get("wx_city"));
        info.put("13", user.get("invite_code"));
        info.put("29", State.intOf(user, "gold", 0));
        info.put("30", State.intOf(user, "wallet", 0));
        info.put("33", State.intOf(user, "income_yesterday", 0));
        info.put("34", today().equals(user.get("boom_day")) ? State.intOf(user, "boom_today", 0) : 0);
        info.put("35", State.intOf(user, "boom_total", 0));
        info.put("36", State.intOf(user, "boom_commission", 0));
        info.put("37", State.intOf(user, "boom_rewards", 0));
        return info;
    }

    /** The client config of a sign-in answer: the user and the cash settings. */
    static Map<String, Object> config(Map<String, Object> user) {
        return StubServer.json("user_info", userInfo(user),
                "request_cash_config", StubServer.json("list", new ArrayList<>(CASH_AMOUNTS)));
    }

    // ---- special tasks ----

    /** The special tasks, made once: twelve tasks with their sample pictures and steps. */
    static List<Map<String, Object>> specialTasks(State s) {
        Map<String, Map<String, Object>> table = s.table("b_special_tasks");
        if (table.isEmpty()) {
            for (int id = 1; id <= 12; id++) {
                Map<String, Object> task = s.row("b_special_tasks", String.valueOf(id));
                task.put("id", id);
                task.put("title", "特工任务" + id + "：注册并登录应用");
                task.put("icon", "http://images.example/task/" + id + ".png");
                task.put("desc", "下载应用，用手机号注册并登录，截图上传即可领取奖励");
                task.put("prize_normal", 100 + 10 * id);
                task.put("prize_vip", 150 + 10 * id);
                task.put("prize", 100 + 10 * id);
                task.put("prize_tip", "审核通过后发放");
                task.put("url_detail", "http://help.example/task/" + id + ".html");
                List<String> diagram = new ArrayList<>();
                for (int k = 1; k <= 3; k++) {
                    diagram.add("http://images.example/task/" + id + "_sample" + k + ".jpg");
                }
                task.put("diagram", diagram);
                List<Object> steps = new ArrayList<>();
                steps.add(StubServer.json("title", "第一步", "desc", "下载并安装应用",
                        "url_list", new ArrayList<>(Arrays.asList(StubServer.json("type", 1, "url", "http://apk.example/task/" + id + ".apk")))));
                steps.add(StubServer.json("title", "第二步", "desc", "注册登录后截图",
                        "url_list", new ArrayList<>()));
                task.put("step", steps);
            }
        }
        return new ArrayList<>(table.values());
    }

    static Map<String, Object> specialTask(State s, String id) {
        specialTasks(s);
        return s.table("b_special_tasks").get(id);
    }

    /**
     * The tasks after the cursor, TASK_PAGE of them, and the user's VIP level. The cursor is an
     * offset: empty or 0 for the first page (FvcRequestUtils.getNewTaskParams and
     * QianBabyApi.getSpecialTasks send both forms); callback names the next one.
     */
    static Object specialTaskList(Request r, State s) {
        int from = Math.max(0, r.intParam("callback", 0));
        List<Map<String, Object>> tasks = specialTasks(s);
        Map<String, Object> user = requester(r, s);
        Map<String, Object> vip = StubServer.json("3", user == null ? 0 : State.intOf(user, "vip", 0));
        return StubServer.json("result", 0, "config", StubServer.json("user_info", vip),
                "callback", Math.min(tasks.size(), from + TASK_PAGE),
                "data", slice(tasks, from, TASK_PAGE));
    }

    /** The user's latest application for the task, or null. */
    static Map<String, Object> application(State s, String userId, String taskId) {
        Map<String, Object> latest = null;
        for (Map<String, Object> apply : s.table("b_task_applies").values()) {
            if (userId.equals(apply.get("user_id")) && taskId.equals(String.valueOf(apply.get("task_id")))) {
                latest = apply;
            }
        }
        return latest;
    }

    /** data.request_status: 0 never applied, else the latest application's state (1 under review, 2 refused, 3 passed). */
    static Object taskDetail(Request r, State s) {
        String taskId = r.param("task_id", "");
        if (specialTask(s, taskId) == null) {
            return StubServer.json("result", 3);
        }
        Map<String, Object> apply = application(s, r.param("user_id", ""), taskId);
        return StubServer.json("result", 0,
                "data", StubServer.json("request_status", apply == null ? 0 : State.intOf(apply, "status", 0)));
    }

    /**
     * An application with one to three screenshots (file1..file3). result 1 without a screenshot,
     * 2 without a user, 3 for an unknown task, 4 while an earlier one is under review or passed,
     * 5 after APPLIES_A_DAY applications today; 0 records it under review.
     */
    static Object submitTaskApply(Request r, State s) {
        List<String> files = new ArrayList<>();
        for (String name : Arrays.asList("file1", "file2", "file3")) {
            byte[] data = r.file(name);
            if (data != null && data.length > 0) {
                files.add(name);
            }
        }
        if (files.isEmpty()) {
            return StubServer.json("result", 1);
        }
        String userId = r.param("user_id", "");
        if (userId.isEmpty()) {
            return StubServer.json("result", 2);
        }
        String taskId = r.param("task_id", "");
        if (specialTask(s, taskId) == null) {
            return StubServer.json("result", 3);
        }
        Map<String, Object> earlier = application(s, userId, taskId);
        if (earlier != null && State.intOf(earlier, "status", 0) != 2) {
            return StubServer.json("result", 4);
        }
        int today = 0;
        for (Map<String, Object> apply : s.table("b_task_applies").values()) {
            if (userId.equals(apply.get("user_id")) && today().equals(apply.get("day"))) {
                today++;
            }
        }
        if (today >= APPLIES_A_DAY) {
            return StubServer.json("result", 5);
        }
        Map<String, Object> apply = s.row("b_task_applies", String.valueOf(s.nextId("b_task_applies")));
        apply.put("user_id", userId);
        apply.put("task_id", Integer.parseInt(taskId));
        apply.put("summary", r.param("summary", ""));
        Map<String, Object> sizes = new LinkedHashMap<>();
        for (String name : files) {
            sizes.put(name, r.file(name).length);
            apply.put(name, r.file(name));
        }
        apply.put("files", sizes);
        apply.put("status", 1);
        apply.put("day", today());
        apply.put("time", now());
        return StubServer.json("result", 0);
    }

    /** The user's applications, newest first, with their task and state; callback is an offset. */
    static Object myTaskRecords(Request r, State s) {
        String userId = r.param("user_id", "");
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> apply : s.table("b_task_applies").values()) {
            if (userId.equals(apply.get("user_id"))) {
                Map<String, Object> task = specialTask(s, String.valueOf(apply.get("task_id")));
                Map<String, Object> record = new LinkedHashMap<>();
                for (String key : Arrays.asList("id", "title", "icon", "desc", "prize", "prize_normal", "prize_vip", "prize_tip")) {
                    record.put(key, task.get(key));
                }
                record.put("status", apply.get("status"));
                records.add(0, record);
            }
        }
        int from = Math.max(0, r.intParam("callback", 0));
        return StubServer.json("result", 0, "callback", Math.min(records.size(), from + RECORD_PAGE),
                "data", slice(records, from, RECORD_PAGE));
    }

    // ---- trial apps ----

    static List<Map<String, Object>> trialApps(State s) {
        Map<String, Map<String, Object>> table = s.table("b_trial_apps");
        if (table.isEmpty()) {
            for (int id = 1; id <= 6; id++) {
                Map<String, Object> app = s.row("b_trial_apps", String.valueOf(id));
                app.put("id", id);
                app.put("title", "试玩应用" + id);
                app.put("icon", "http://images.example/trial/" + id + ".png");
                app.put("desc", "下载试玩3分钟领红包");
                app.put("first_prize", 100);
                app.put("second_prize", 50);
                app.put("third_prize", 30);
                app.put("package_name", "com.example.trial" + id);
                app.put("url_apk", "http://apk.example/trial/" + id + ".apk");
                app.put("url_thumb_big", "http://images.example/trial/" + id + "_big.png");
            }
        }
        return new ArrayList<>(table.values());
    }

    /** /trial/<id>.apk, /task/<id>.apk: the package file of a trial app or of a special task's app, else 404. */
    static Object apk(Request r, State s) throws Exception {
        String id = r.path.replaceAll("^/(trial|task)/(\\d+)\\.apk$", "$2");
        boolean trial = r.path.startsWith("/trial/");
        trialApps(s);
        Map<String, Object> app = trial ? s.table("b_trial_apps").get(id) : specialTask(s, id);
        if (app == null) {
            return StubServer.Reply.text(404, "no such file: " + r.path);
        }
        return ATaskRoutes.packageFile(trial ? String.valueOf(app.get("package_name")) : "com.example.task" + id);
    }

    /** How many stages (0–3) of the app the user has been paid. */
    static int stagesPaid(State s, String userId, String appId) {
        Map<String, Object> row = s.table("b_trial_rewards").get(userId + "|" + appId);
        return row == null ? 0 : State.intOf(row, "stages", 0);
    }

    /** The trial apps after the cursor (an offset, empty for the first page), each with this user's paid stages. */
    static Object trialApps(Request r, State s) {
        String userId = r.param("user_id", "");
        int from = Math.max(0, r.intParam("callback", 0));
        List<Map<String, Object>> page = new ArrayList<>();
        List<Map<String, Object>> apps = trialApps(s);
        for (Map<String, Object> app : slice(apps, from, APP_PAGE)) {
            Map<String, Object> item = new LinkedHashMap<>(app);
            int paid = stagesPaid(s, userId, String.valueOf(app.get("id")));
            item.put("frist_prize_status", paid >= 1 ? 1 : 0);
            item.put("second_prize_status", paid >= 2 ? 1 : 0);
            item.put("third_prize_status", paid >= 3 ? 1 : 0);
            page.add(item);
        }
        return StubServer.json("result", 0, "callback", String.valueOf(Math.min(apps.size(), from + APP_PAGE)), "data", page);
    }

    /**
     * Pays the next stage of a trial app once: first, second, then third prize in gold. result 8
     * once all three were paid, 405 for an unknown app, 401 without a user.
     */
    static Object rewardTrialApp(Request r, State s) {
        Map<String, Object> user = requester(r, s);
        if (user == null) {
            return StubServer.json("result", 401, "msg", "user_id is null");
        }
        String appId = r.param("task_id", "");
        Map<String, Object> app = null;
        for (Map<String, Object> a : trialApps(s)) {
            if (appId.equals(String.valueOf(a.get("id")))) {
                app = a;
            }
        }
        if (app == null) {
            return StubServer.json("result", 405, "msg", "app not found");
        }
        int paid = stagesPaid(s, (String) user.get("user_id"), appId);
        if (paid >= 3) {
            return StubServer.json("result", 8, "msg", "奖励已领取");
        }
        int prize = State.intOf(app, paid == 0 ? "first_prize" : paid == 1 ? "second_prize" : "third_prize", 0);
        s.row("b_trial_rewards", user.get("user_id") + "|" + appId).put("stages", paid + 1);
        addGold(s, user, prize, "试玩" + app.get("title"));
        return StubServer.json("result", 0, "prize", prize, "config", config(user));
    }

    // ---- daily tasks ----

    /** Today's state of each daily task: 0 not done, 1 done with its bonus waiting, 2 bonus taken. */
    static int[] dailyStates(State s, Map<String, Object> user) {
        String userId = (String) user.get("user_id");
        String today = today();
        int[] done = new int[7];
        done[1] = today.equals(s.row("b_signins", userId).get("last_day")) ? 1 : 0;
        Map<String, Object> actions = s.table("b_daily_actions").get(userId + "|" + today);
        if (actions != null) {
            done[2] = State.intOf(actions, "read_news", 0) > 0 ? 1 : 0;
            done[3] = State.intOf(actions, "shared_timeline", 0) > 0 ? 1 : 0;
            done[4] = State.intOf(actions, "shared_friends", 0) > 0 ? 1 : 0;
        }
        done[5] = today.equals(user.get("boom_day")) && State.intOf(user, "boom_today", 0) > 0 ? 1 : 0;
        done[6] = State.intOf(user, "gold", 0) >= ENOUGH_GOLD ? 1 : 0;
        for (int type = 1; type <= 6; type++) {
            if (s.table("b_daily_bonus").containsKey(userId + "|" + today + "|" + type)) {
                done[type] = 2;
            }
        }
        return done;
    }

    static Object dailyTasks(Request r, State s) {
        Map<String, Object> user = requester(r, s);
        if (user == null) {
            return StubServer.json("result", 401);
        }
        int[] d = dailyStates(s, user);
        return StubServer.json("result", 0, "daily_task", StubServer.json("sign", d[1], "read_news", d[2],
                "shared_timeline", d[3], "shared_friends", d[4], "invited_friend", d[5], "enough_jb", d[6]));
    }

    /** The bonus of one daily task (type 1–6), once a day and only once the task is done. */
    static Object dailyBonus(Request r, State s) {
        Map<String, Object> user = requester(r, s);
        int type = r.intParam("type", 0);
        if (user == null || type < 1 || type > 6) {
            return StubServer.json("result", 406, "error_info", "参数错误");
        }
        int state = dailyStates(s, user)[type];
        if (state == 2) {
            return StubServer.json("result", 1, "error_info", "奖励已领取");
        }
        if (state == 0) {
            return StubServer.json("result", 1, "error_info", "任务未完成");
        }
        s.row("b_daily_bonus", user.get("user_id") + "|" + today() + "|" + type).put("time", now());
        addGold(s, user, DAILY_BONUS[type], "日常任务奖励");
        return StubServer.json("result", 0, "amount", DAILY_BONUS[type]);
    }

    // ---- exchange ----

    static Object lastWithdrawals(Request r, State s) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> w : s.table("b_withdrawals").values()) {
            data.add(0, StubServer.json("nick", w.get("nick"), "head", w.get("head"), "time", w.get("time"), "money", w.get("amount")));
        }
        return StubServer.json("result", 0, "data", slice(data, 0, 10));
    }

    /**
     * A cash withdrawal to WeChat: result 8 for an amount not offered, 412 before a WeChat
     * account is bound, 2 when the wallet holds less; 0 takes it from the wallet and records it
     * under way.
     */
    static Object withdraw(Request r, State s) {
        Map<String, Object> user = requester(r, s);
        String amount = r.param("amount", "");
        if (user == null) {
            return StubServer.json("result", 1);
        }
        if (!CASH_AMOUNTS.contains(amount)) {
            return StubServer.json("result", 8);
        }
        if (user.get("wx_open_id") == null) {
            return StubServer.json("result", 412);
        }
        int cents = Integer.parseInt(amount);
        int wallet = State.intOf(user, "wallet", 0);
        if (wallet < cents) {
            return StubServer.json("result", 2);
        }
        user.put("wallet", wallet - cents);
        Map<String, Object> w = s.row("b_withdrawals", String.valueOf(s.nextId("b_withdrawals")));
        w.put("user_id", user.get("user_id"));
        w.put("amount", cents);
        w.put("status", 0);
        w.put("nick", user.get("wx_nick"));
        w.put("head", user.get("wx_head"));
        w.put("time", now());
        trade(s, user, 2, -cents, "提现到微信");
        message(s, user, "提现" + cents / 100 + "元已提交，红包将发到您的微信");
        return StubServer.json("result", 0);
    }

    /** The user's withdrawals, newest first. */
    static Object myWithdrawals(Request r, State s) {
        String userId = r.param("user_id", "");
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> w : s.table("b_withdrawals").values()) {
            if (userId.equals(w.get("user_id"))) {
                data.add(0, StubServer.json("amount", w.get("amount"), "time", w.get("time"), "status", w.get("status")));
            }
        }
        return StubServer.json("result", 0, "data", data);
    }

    /** Binds the WeChat account to the user; 419 when it is bound to another user already. */
    static Object bindWechat(Request r, State s) {
        Map<String, Object> user = requester(r, s);
        String openId = r.param("wx_open_id", "");
        if (user == null || openId.isEmpty()) {
            return StubServer.json("result", 406);
        }
        for (Map<String, Object> other : s.table("b_users").values()) {
            if (openId.equals(other.get("wx_open_id")) && other != user) {
                return StubServer.json("result", 419);
            }
        }
        user.put("wx_open_id", openId);
        user.put("wx_union_id", r.param("wx_union_id"));
        user.put("wx_nick", r.param("wx_nickname"));
        user.put("wx_head", r.param("wx_headimg_url"));
        user.put("wx_gender", r.intParam("wx_gender", 0));
        user.put("wx_city", r.param("wx_city"));
        user.put("wx_province", r.param("wx_province"));
        return StubServer.json("result", 0, "config", config(user));
    }

    /** The user's gold and cash entries, newest first, RECORD_PAGE a page; cp names the next page, -1 after the last. */
    static Object tradeRecords(Request r, State s) {
        String userId = r.param("user_id", "");
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> t : s.table("b_trades").values()) {
            if (userId.equals(t.get("user_id"))) {
                data.add(0, StubServer.json("title", t.get("title"), "type", t.get("type"), "amount", t.get("amount"), "time", t.get("time")));
            }
        }
        int page = Math.max(0, r.intParam("cp", 0));
        int next = (page + 1) * RECORD_PAGE < data.size() ? page + 1 : -1;
        return StubServer.json("result", 0, "cp", next, "data", slice(data, page * RECORD_PAGE, RECORD_PAGE));
    }

    // ---- sign-in ----

    /** The run of days signed in a row (0 once a day was missed) and whether today is signed. */
    static Object signInfo(Request r, State s) {
        Map<String, Object> user = requester(r, s);
        if (user == null) {
            return StubServer.json("result", 401);
        }
        Map<String, Object> sign = s.row("b_signins", (String) user.get("user_id"));
        String last = (String) sign.get("last_day");
        boolean today = today().equals(last);
        int count = today || yesterday().equals(last) ? State.intOf(sign, "count", 0) : 0;
        return StubServer.json("result", 0, "signin_count", count, "today_signin_status", today ? 1 : 0);
    }

    /** Signs today in: result 1 when today is signed already; else the day's gold of the ladder. */
    static Object signIn(Request r, State s) {
        Map<String, Object> user = requester(r, s);
        if (user == null) {
            return StubServer.json("result", 401);
        }
        Map<String, Object> sign = s.row("b_signins", (String) user.get("user_id"));
        String last = (String) sign.get("last_day");
        int count = State.intOf(sign, "count", 0);
        if (today().equals(last)) {
            return StubServer.json("result", 1, "signin_count", count);
        }
        count = yesterday().equals(last) && count < SIGN_DAYS ? count + 1 : 1;
        sign.put("last_day", today());
        sign.put("count", count);
        int amount = SIGN_BASE << (count - 1);
        addGold(s, user, amount, "签到奖励");
        return StubServer.json("result", 0, "amount", amount, "signin_count", count);
    }

    // ---- invite codes ----

    /**
     * Another user's invite code, accepted once a user: result 0 with the gold given; 1 when this
     * user entered a code before, 2 for a code nobody has, 3 for the user's own code.
     */
    static Object inviteCode(Request r, State s) {
        Map<String, Object> user = requester(r, s);
        String code = r.param("invite_code", r.param("code", "")).trim();
        if (user == null) {
            return StubServer.json("result", 401);
        }
        if (user.get("inviter") != null) {
            return StubServer.json("result", 1);
        }
        Map<String, Object> owner = null;
        for (Map.Entry<String, Map<String, Object>> other : s.table("b_users").entrySet()) {
            if (code.equals(other.getValue().get("invite_code"))) {
                owner = user(s, other.getKey());
            }
        }
        if (owner == null) {
            return StubServer.json("result", 2);
        }
        if (owner == user) {
            return StubServer.json("result", 3);
        }
        user.put("inviter", owner.get("user_id"));
        addGold(s, user, INVITE_GOLD, "填写邀请码");
        String today = today();
        owner.put("boom_today", today.equals(owner.get("boom_day")) ? State.intOf(owner, "boom_today", 0) + 1 : 1);
        owner.put("boom_day", today);
        owner.put("boom_total", State.intOf(owner, "boom_total", 0) + 1);
        owner.put("boom_rewards", State.intOf(owner, "boom_rewards", 0) + INVITER_GOLD);
        addGold(s, owner, INVITER_GOLD, "邀请好友");
        return StubServer.json("result", 0, "amount", INVITE_GOLD);
    }

    // ---- messages ----

    /** The user's messages, newest first, MESSAGE_PAGE a page; callback is the offset of the page and names the next. */
    static Object messages(Request r, State s) {
        String userId = r.param("user_id", "");
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> m : s.table("b_messages").values()) {
            if (userId.equals(m.get("user_id"))) {
                data.add(0, StubServer.json("content", m.get("content"), "created_time", m.get("created_time")));
            }
        }
        int from = Math.max(0, r.intParam("callback", 0));
        return StubServer.json("result", 0, "callback", Math.min(data.size(), from + MESSAGE_PAGE),
                "data", slice(data, from, MESSAGE_PAGE));
    }

    // ---- phone binding ----

    /** Sends (records) a new four-digit SMS code for the phone; a later one replaces it. */
    static Object verifyCode(Request r, State s) {
        String phone = r.param("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return StubServer.json("result", 406);
        }
        Map<String, Object> sms = s.row("b_sms_codes", phone);
        sms.put("code", String.format("%04d", new Random().nextInt(10000)));
        sms.put("time", now());
        return StubServer.json("result", 0);
    }

    /** Binds the phone to the user when the code is the last one sent to it; the code is used up. */
    static Object bindMobile(Request r, State s) {
        Map<String, Object> user = requester(r, s);
        String phone = r.param("phone", "");
        Map<String, Object> sms = s.table("b_sms_codes").get(phone);
        if (user == null || sms == null || !String.valueOf(sms.get("code")).equals(r.param("code"))) {
            return StubServer.json("result", 1);
        }
        s.table("b_sms_codes").remove(phone);
        user.put("phone", phone);
        return StubServer.json("result", 0, "config", config(user));
    }

    // ---- shake ----

    /** The last prize shaken by anyone; result 1 before anybody won one. */
    static Object shakeConfig(Request r, State s) {
        Map<String, Object> last = s.row("b_shake", "last_prize");
        Map<String, Object> config = StubServer.json("cool_down", SHAKE_COOL_DOWN);
        if (last.isEmpty()) {
            return StubServer.json("result", 1, "config", config);
        }
        return StubServer.json("result", 0, "config", config, "prize", new LinkedHashMap<>(last));
    }

    /** One shake: result 6 with the seconds to wait within SHAKE_COOL_DOWN of the user's last; else 1–100 gold. */
    static Object shake(Request r, State s) {
        Map<String, Object> user = requester(r, s);
        if (user == null) {
            return StubServer.json("result", 401);
        }
        Map<String, Object> mine = s.row("b_shake", "user|" + user.get("user_id"));
        long last = mine.get("time") instanceof Number ? ((Number) mine.get("time")).longValue() : 0L;
        long waited = (System.currentTimeMillis() - last) / 1000;
        if (waited < SHAKE_COOL_DOWN) {
            return StubServer.json("result", 6, "wait", SHAKE_COOL_DOWN - waited);
        }
        int money = 1 + new Random().nextInt(100);
        mine.put("time", System.currentTimeMillis());
        mine.put("count", State.intOf(mine, "count", 0) + 1);
        addGold(s, user, money, "摇一摇红包");
        Map<String, Object> prize = s.row("b_shake", "last_prize");
        prize.put("nick_name", user.get("wx_nick") == null ? "用户" + user.get("invite_code") : user.get("wx_nick"));
        prize.put("prize_name", "金币");
        prize.put("url_head", user.get("wx_head"));
        prize.put("prize_url", "http://images.example/shake/prize.png");
        prize.put("prize_link", "http://help.example/shake.html");
        prize.put("prize_money", money);
        prize.put("time", System.currentTimeMillis());
        prize.put("shaked_count", mine.get("count"));
        return StubServer.json("result", 0, "money", money, "user_number", mine.get("count"));
    }

    // ---- WeChat OAuth ----

    /** A login code from a WeChat answer gives a token and the open id that code stands for. */
    static Object wechatToken(Request r, State s) {
        // Only code is read here. WeChat's real endpoint also requires appid, secret and
        // grant_type=authorization_code and refuses a request that lacks valid ones; this stub
        // ignores all three.
        String code = r.param("code", "");
        if (code.isEmpty()) {
            return StubServer.json("errcode", 40029, "errmsg", "invalid code");
        }
        // A real WeChat login code works once and expires within minutes. Here any non-empty code
        // can be used again and again, and the same code always gives the same open id.
        String openId = "wx_" + code;
        String token = "at" + s.nextId("wx_tokens");
        // The token row has no expiry. A WeChat access token lapses after the expires_in it was
        // issued with (7200 seconds), but a token issued here stays valid as long as this state
        // lasts.
        s.row("wx_tokens", token).put("openid", openId);
        return StubServer.json("access_token", token, "expires_in", 7200, "refresh_token", "rt" + token,
                "openid", openId, "scope", "snsapi_userinfo", "unionid", "u_" + openId);
    }

    /** The profile of the open id that the token was given for. */
    static Object wechatUserInfo(Request r, State s) {
        Map<String, Object> token = s.table("wx_tokens").get(r.param("access_token", ""));
        String openId = r.param("openid", "");
        if (token == null || !openId.equals(token.get("openid"))) {
            return StubServer.json("errcode", 40001, "errmsg", "invalid credential");
        }
        // WeChat returns the account's own profile. Here every field except the open id is made
        // up: the nickname comes from the open id after its "wx_" prefix, sex, province, city,
        // country and language are fixed, and the head image URL is built from the open id.
        return StubServer.json("openid", openId, "nickname", "微信用户" + openId.substring(3), "sex", 1,
                "province", "广东", "city", "深圳", "country", "中国", "language", "zh_CN",
                "headimgurl", "http://images.example/wx/" + openId + ".png", "unionid", "u_" + openId);
    }

    // ---- helpers ----

    static <T> List<T> slice(List<T> list, int from, int size) {
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String yesterday() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
