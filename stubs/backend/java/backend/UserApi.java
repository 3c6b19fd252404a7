package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.PurchaseServer.map;
import static backend.PurchaseServer.ok;

/** Stand-in endpoints: login, register, quit, the account centre (Purchase/User/*), app update and patches. */
class UserApi {
    static final int PAGE = 15;
    private static final SecureRandom RANDOM = new SecureRandom();
    private final PurchaseServer server;
    private final State s;

    UserApi(PurchaseServer server) { this.server = server; this.s = server.state; }

    void register() {
        server.on("Purchase/user/login.ashx", this::login);
        server.on("Purchase/User/register.ashx", this::registerUser);
        server.on("Purchase/User/quit.ashx", r -> { r.auth().security_key = null; return ok(null, "退出成功"); });
        server.on("Purchase/User/GetUserInfo.ashx", r -> ok(userInfo(r.auth())));
        server.on("Purchase/User/ModifyPassword.ashx", this::modifyPassword);
        server.on("Purchase/User/ModifyPayPassword.ashx", this::modifyPayPassword);
        server.on("Purchase/User/ResetPayPassword.ashx", r -> {
            State.User u = r.auth();
            u.pay_password = r.need("pay_password");
            return ok(null, "支付密码设置成功");
        });
        server.on("Purchase/User/CheckPayPassword.ashx", r -> {
            checkPayPassword(r.auth(), r.need("pay_password"));
            return ok(null, "支付密码正确");
        });
        server.on("Purchase/User/SetSwitches.ashx", r -> {
            State.User u = r.auth();
            u.is_nocheck_paypassword = r.integer("is_nocheck_paypassword", u.is_nocheck_paypassword);
            u.is_receive_message = r.integer("is_receive_message", u.is_receive_message);
            return ok(null, "设置成功");
        });
        server.on("Purchase/User/WaterDetail.ashx", this::waterDetail);
        server.on("Purchase/User/MessageList.ashx", this::messageList);
        server.on("Purchase/User/SeeMessage.ashx", r -> {
            State.User u = r.auth();
            String id = r.need("message_id");
            for (State.Message m : s.messages) {
                if (m.message_id.equals(id) && m.user_id.equals(u.user_id)) { m.is_see = 1; return ok(null); }
            }
            throw new PurchaseServer.ApiError(104, "消息不存在");
        });
        server.on("Purchase/User/UpdateUserInfo.ashx", r -> {
            State.User u = r.auth();
            u.name = r.str("name");
            u.sex = "1".equals(r.str("sex")) ? "男" : "女";
            u.qq = r.str("qq");
            u.wx = r.str("wx");
            u.contacts_name = r.str("contacts_name");
            return ok(null, "保存成功");
        });
        server.on("Purchase/User/UploadHead.ashx", r -> {
            State.User u = r.auth();
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) throw new PurchaseServer.ApiError(100, "缺少头像文件");
            String name = "head_" + u.user_id + "_" + s.nextId("");
            s.images.put(name, file);
            u.head_image = r.img(name);
            return ok(map("head_image", u.head_image, "head_image_thum", u.head_image), "上传成功");
        });
        server.on("Purchase/User/SendSms.ashx", this::sendSms);
        server.on("Purchase/User/CheckSmsCode.ashx", r -> {
            String mobile = r.need("mobile");
            r.authNoLogin(mobile);
            String code = s.smsCodes.get(mobile);
            if (code == null || !code.equals(r.str("code"))) throw new PurchaseServer.ApiError(110, "验证码错误");
            s.smsChecked.put(mobile, true);
            return ok(null, "验证成功");
        });
        server.on("Purchase/User/ResetPassword.ashx", r -> {
            String mobile = r.need("mobile");
            r.authNoLogin(mobile);
            State.User u = s.userByMobile(mobile);
            if (u == null) throw new PurchaseServer.ApiError(101, "该手机号未注册");
            if (s.smsChecked.remove(mobile) == null) throw new PurchaseServer.ApiError(110, "请先验证短信验证码");
            u.password = r.need("password");
            return ok(null, "新密码设置成功");
        });
        server.on("Common/APPUpdate.ashx", this::appUpdate);
        server.on("Common/InstallPatches.ashx", r -> {
            r.authNoLogin("200" + r.str("version"));
            List<Object> list = new ArrayList<>();
            String installed = r.str("already_install_patches_version");
            for (State.Patch p : s.patches) {
                String name = p.file.replace(".apatch", "");
                if (!p.version.equals(r.str("version")) || name.equals(installed)) continue;
                list.add(map("patches_network_url", r.file(p.file), "patches_version", name));
            }
            return ok(list);
        });
    }

    static Map<String, Object> loginAnswer(State s, State.User u) {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) hex.append(String.format("%02x", b));
        u.security_key = hex.toString();
        State.User acc = s.account(u);
        return ok(map("user_id", u.user_id, "user_name", u.user_name, "agent_id", "AG" + acc.user_id, "area_caption", acc.area_caption,
                "minimum", State.money(acc.minimum), "user_type", acc.grade, "user_card", "", "JPush_Alias", "alias_" + u.user_id,
                "mobile", u.mobile, "security_key", u.security_key, "is_receive_message", u.is_receive_message,
                "JPush_Tags", Arrays.asList("agent_AG" + acc.user_id, "grade_" + acc.grade)), "登录成功");
    }

    private Object login(PurchaseServer.Req r) {
        String name = r.need("user_name");
        r.authNoLogin(name);
        State.User u = s.userByName(name);
        if (u == null) throw new PurchaseServer.ApiError(107, "用户不存在");
        if (!u.password.equals(r.str("password"))) throw new PurchaseServer.ApiError(108, "用户名或密码错误");
        return loginAnswer(s, u);
    }

    private Object registerUser(PurchaseServer.Req r) {
        String name = r.need("user_name");
        r.authNoLogin(name);
        String mobile = r.str("mobile").isEmpty() ? name : r.str("mobile");
        if (s.userByName(name) != null || s.userByMobile(mobile) != null) throw new PurchaseServer.ApiError(111, "此手机号已被注册");
        String code = r.str("code").isEmpty() ? r.str("checkNum") : r.str("code");
        if (!code.isEmpty() && !code.equals(s.smsCodes.get(mobile))) throw new PurchaseServer.ApiError(110, "验证码错误");
        State.User u = new State.User();
        u.user_id = s.nextId("U");
        u.user_name = name;
        u.mobile = mobile;
        u.password = r.need("password");
        u.name = r.str("name");
        u.contacts_name = r.str("contacts_name");
        u.address = r.str("address");
        u.area_caption = r.str("city").isEmpty() ? r.str("area_caption") : r.str("city");
        s.users.add(u);
        return ok(map("user_id", u.user_id), "注册成功");
    }

    private Object userInfo(State.User u) {
        State.User acc = s.account(u);
        return map("user_id", u.user_id, "user_name", u.user_name, "name", u.name, "sex", u.sex, "mobile_phone", u.mobile,
                "qq", u.qq, "wx", u.wx, "constacts_name", u.contacts_name, "head_image_orig", u.head_image, "head_image_thum", u.head_image,
                "agent_name", acc.agent_name, "address", acc.address, "money", State.money(acc.money), "user_type", acc.grade,
                "is_nocheck_paypassword", u.is_nocheck_paypassword, "is_receive_message", u.is_receive_message,
                "isseted_paypassword", u.pay_password.isEmpty() ? 0 : 1);
    }

    static void checkPayPassword(State.User u, String md5) {
        if (u.pay_password.isEmpty()) throw new PurchaseServer.ApiError(106, "尚未设置支付密码");
        if (!u.pay_password.equals(md5)) throw new PurchaseServer.ApiError(106, "支付密码错误");
    }

    private Object modifyPassword(PurchaseServer.Req r) {
        State.User u = r.auth();
        if (!u.password.equals(r.str("old_password"))) throw new PurchaseServer.ApiError(106, "原密码错误");
        u.password = r.need("new_password");
        return ok(null, "修改成功");
    }

    private Object modifyPayPassword(PurchaseServer.Req r) {
        State.User u = r.auth();
        if (!u.pay_password.equals(r.str("old_pay_password"))) throw new PurchaseServer.ApiError(106, "原支付密码错误");
        u.pay_password = r.need("new_pay_password");
        return ok(null, "修改支付密码成功");
    }

    private Object waterDetail(PurchaseServer.Req r) {
        State.User acc = s.account(r.auth());
        int tag = r.integer("search_tag", 1);
        List<State.Flow> list = new ArrayList<>();
        for (State.Flow f : s.flows) if (f.user_id.equals(acc.user_id) && (tag == 1 || f.type == tag)) list.add(f);
        list.sort(Comparator.comparing((State.Flow f) -> f.time).reversed());
        List<Object> out = new ArrayList<>();
        for (State.Flow f : page(list, r.integer("page", 1), PAGE)) {
            out.add(map("water_id", f.id, "type", f.type, "type_name", f.type == 4 ? "充值" : f.type == 3 ? "采购商品" : "其他",
                    "money", f.money, "balance", f.balance, "deal_sn", f.deal_sn, "remark", f.remark, "create_time", f.time));
        }
        return ok(out);
    }

    private Object messageList(PurchaseServer.Req r) {
        State.User u = r.auth();
        List<State.Message> list = new ArrayList<>();
        for (State.Message m : s.messages) if (m.user_id.equals(u.user_id)) list.add(m);
        list.sort(Comparator.comparing((State.Message m) -> m.time).reversed());
        List<Object> out = new ArrayList<>();
        for (State.Message m : page(list, r.integer("page", 1), PAGE)) {
            out.add(map("message_id", m.message_id, "title", m.title, "content", m.content, "create_time", m.time, "is_see", m.is_see));
        }
        return ok(out);
    }

    private Object sendSms(PurchaseServer.Req r) {
        String mobile = r.need("mobile");
        r.authNoLogin(mobile);
        if (!mobile.matches("1\\d{10}")) throw new PurchaseServer.ApiError(100, "手机号格式不正确");
        int type = r.integer("type", 0);
        boolean known = s.userByMobile(mobile) != null;
        if (type == 0 && known) throw new PurchaseServer.ApiError(111, "此手机号已被注册");
        if (type != 0 && !known) throw new PurchaseServer.ApiError(101, "该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.smsCodes.put(mobile, code);
        s.smsChecked.remove(mobile);
        System.out.println("[backend] SMS code for " + mobile + " (type " + type + "): " + code);
        return ok(null, "验证码已发送");
    }

    private Object appUpdate(PurchaseServer.Req r) {
        String version = r.need("version");
        r.authNoLogin("200" + version);
        boolean newer = compare(s.version.version, version) > 0;
        return ok(map("app_version_new", s.version.version, "app_version_code", s.version.code, "app_is_update", newer ? 1 : 0,
                "force", newer && s.version.force, "md5", s.version.md5, "app_network_url", r.file(s.version.file),
                "app_update_description", s.version.description));
    }

    /** Compares dotted versions part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** Items of 1-based page p of size n (all items when p is 0). */
    static <T> List<T> page(List<T> all, int p, int n) {
        if (p <= 0) return all;
        int from = Math.min(all.size(), (p - 1) * n);
        return all.subList(from, Math.min(all.size(), from + n));
    }
}
