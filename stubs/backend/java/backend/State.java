package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the purchasing backend stand-in, read from one plain data file (stubs/backend/seed.json).
 * Public fields so tests can read and change it (under {@code synchronized (state)} while the server runs).
 * Dates in the seed are given as "days_ago" and become real dates at load time.
 */
public class State {
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final String FLASH_CATEGORY = "FlashSaleCategoryID";

    /** The newest app version; file is the update package kept beside the seed. */
    public static class Version { public String version; public int code; public boolean force; public String file = "", md5 = "", description = ""; }
    public static class User {
        public String user_id, user_name, password, pay_password = "", mobile, name = "", contacts_name = "", sex = "男",
                qq = "", wx = "", head_image = "", agent_name = "", area_caption = "", address = "", parent_id = "";
        public int grade, is_nocheck_paypassword, is_receive_message = 1, max_unpaid_days = 7;
        public double money, minimum;
        /** The seed's plain password (printed by main); the password fields hold md5 after load. */
        public transient String seed_password;
        /** Issued anew by each login; null until the user logs in. */
        public transient String security_key;
    }
    public static class Supplier { public String id, name, phone = "", sender_name = "", sender_phone = ""; public double min_money; }
    public static class Category { public String id, caption, image = ""; public List<Category> children = new ArrayList<>(); }
    /** One sellable attribute row of a goods (goods_id may repeat with other attr_id). */
    public static class Goods {
        public String goods_id, attr_id, name, attr = "", sort_id, supplier_id, sn = "", unit_sale = "", unit_buy = "", synopsis = "", content = "";
        public double price, vip, gold, svip, min_weight, max_weight, change_rate = 1, minimum = 1;
        public int weighing, sold_out, offline;
    }
    public static class Flash { public String id, attr_id; public double price, have_count; public int limits_count; }
    public static class SendTime { public String id, name; }
    public static class PayType { public int pay_type_id, is_enable; public String pay_type_name; }
    public static class Banner { public String caption, action_key, action_value, link_url = ""; }
    public static class Quote { public String attr_id, date; public int days_ago; public double price; }
    public static class Message { public String message_id, user_id, title, content, time; public int is_see, days_ago; }
    public static class Flow { public String id, user_id, remark = "", deal_sn = "", deal_id = "", time; public int type, days_ago; public double money, balance; }
    public static class Item { public String id, attr_id; public double quantity; public boolean is_default = true; }
    public static class Group { public String id, user_id, name; public List<Item> items = new ArrayList<>(); }
    public static class Observe { public String user_id, attr_id; }
    /** A hot patch for the app version code version; file is kept beside the seed. */
    public static class Patch { public String version, file; }
    public static class Line { public String dealDetail_id, attr_id; public double count, received = -1, price, vip, gold, svip; }
    public static class Order {
        public String deal_id, deal_sn, user_id, supplier_id, send_time_id = "", memo = "", supplier_memo = "", invoice_head = "", invoice = "",
                invoice_content = "", invoice_memo = "", reason = "", pay_type = "", operate_time = "", send_time = "",
                receive_time = "", pay_time = "", cancel_time = "", confirm_receive_money_time = "";
        public int state, invoice_type, is_cash_pay, is_delete, days_ago;
        public double paid;
        public List<Line> lines = new ArrayList<>();
        public List<String> reminds = new ArrayList<>();
    }

    public Version version;
    public List<User> users;
    public List<Supplier> suppliers;
    public List<Category> categories;
    public List<Goods> goods;
    public List<Flash> flash_sales;
    public List<SendTime> send_times;
    public List<String> invoice_contents;
    public List<PayType> pay_types;
    public List<Banner> banners;
    public List<Quote> quotes;
    public List<Message> messages;
    public List<Flow> flows;
    public List<Group> collect_groups;
    public List<Observe> observes;
    public List<Patch> patches = new ArrayList<>();
    public List<Order> orders;
    /** Last SMS code sent to each mobile (also printed on the console). */
    public transient Map<String, String> smsCodes = new HashMap<>();
    /** Mobiles whose last code was checked right, allowed to reset the login password once. */
    public transient Map<String, Boolean> smsChecked = new HashMap<>();
    /** Merged payments: identifier -> deal ids (GetPayMultiDealInfo). */
    public transient Map<String, List<String>> merged = new HashMap<>();
    /** Order-confirmation signatures issued by Order/GetOrderInfo, spent by SubmitOrder. */
    public transient Map<String, String> signatures = new HashMap<>();
    /** Uploaded avatars by file name, served under /img/. */
    public transient Map<String, byte[]> images = new LinkedHashMap<>();
    /** The seed's folder, which holds the update package and the patch files. */
    public transient Path dir;
    private transient int seq = 5000;

    public static State load(Path seed) throws IOException {
        State s = new Gson().fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), State.class);
        s.smsCodes = new HashMap<>();
        s.smsChecked = new HashMap<>();
        s.merged = new HashMap<>();
        s.signatures = new HashMap<>();
        s.images = new LinkedHashMap<>();
        s.seq = 5000;
        s.dir = seed.toAbsolutePath().getParent();
        for (User u : s.users) {
            u.seed_password = u.password;
            u.password = md5(u.password);
            u.pay_password = u.pay_password.isEmpty() ? "" : md5(u.pay_password);
        }
        for (Quote q : s.quotes) q.date = day(q.days_ago);
        for (Message m : s.messages) m.time = day(m.days_ago) + " 09:00:00";
        for (Flow f : s.flows) f.time = day(f.days_ago) + " 15:00:00";
        for (Order o : s.orders) {
            String d = day(o.days_ago);
            o.deal_sn = "SN" + d.replace("-", "") + o.deal_id.replaceAll("\\D", "");
            o.operate_time = d + " 08:30:00";
            for (Line l : o.lines) {
                l.dealDetail_id = s.nextId("DD");
                s.snapshot(l);
                if (o.state == 2 || o.state == 4) l.received = l.count;
            }
            if (o.state == 3 || o.state == 2 || o.state == 4) o.send_time = d + " 10:00:00";
            if (o.state == 2 || o.state == 4) o.receive_time = d + " 11:00:00";
            if (o.state == 4) {
                o.pay_time = d + " 12:00:00";
                o.pay_type = "余额支付";
                o.paid = s.total(o, s.grade(o), ACTUAL);
            }
            if (o.state == 5) o.cancel_time = d + " 09:00:00";
        }
        for (Flow f : s.flows) if (!f.deal_id.isEmpty()) f.deal_sn = s.order(f.deal_id).deal_sn;
        return s;
    }

    // ---- lookups ----
    public User user(String id) { for (User u : users) if (u.user_id.equals(id)) return u; return null; }
    public User userByName(String name) { for (User u : users) if (u.user_name.equals(name) || u.mobile.equals(name)) return u; return null; }
    public User userByMobile(String m) { for (User u : users) if (u.mobile.equals(m)) return u; return null; }
    public Supplier supplier(String id) { for (Supplier x : suppliers) if (x.id.equals(id)) return x; return null; }
    public Goods goods(String attrId) { for (Goods g : goods) if (g.attr_id.equals(attrId)) return g; return null; }
    public Goods goods(String goodsId, String attrId) {
        for (Goods g : goods) if (g.goods_id.equals(goodsId) && (attrId == null || attrId.isEmpty() || g.attr_id.equals(attrId))) return g;
        return null;
    }
    public Flash flash(String id) { for (Flash f : flash_sales) if (f.id.equals(id)) return f; return null; }
    public Order order(String id) { for (Order o : orders) if (o.deal_id.equals(id)) return o; return null; }
    public Group group(String id) { for (Group g : collect_groups) if (g.id.equals(id)) return g; return null; }
    public String lastSmsCode(String mobile) { return smsCodes.get(mobile); }
    public Category parentOf(String sortId) {
        for (Category c : categories) for (Category k : c.children) if (k.id.equals(sortId)) return c;
        return null;
    }
    public String sortName(String sortId) {
        for (Category c : categories) for (Category k : c.children) if (k.id.equals(sortId)) return k.caption;
        return "";
    }
    /** The account that owns money and grade for a user: the boss of a sub-account, else the user. */
    public User account(User u) { User p = u.parent_id.isEmpty() ? null : user(u.parent_id); return p == null ? u : p; }
    public boolean visible(Order o, User u) { User ou = user(o.user_id); return o.user_id.equals(u.user_id) || (ou != null && u.user_id.equals(ou.parent_id)); }
    public boolean defect(Goods g) { return g.sold_out == 1 || g.offline == 1; }
    public boolean collected(String userId, String attrId) {
        for (Group g : collect_groups) if (g.user_id.equals(userId)) for (Item i : g.items) if (i.attr_id.equals(attrId)) return true;
        return false;
    }
    /** Unpaid (state 2, not cash) orders received more than max_unpaid_days ago block new orders. */
    public boolean hasOverdueUnpaid(User u) {
        User acc = account(u);
        String limit = LocalDateTime.now().minusDays(acc.max_unpaid_days).format(TIME);
        for (Order o : orders) {
            if (o.state == 2 && o.is_cash_pay == 0 && o.is_delete == 0 && visible(o, acc) && o.receive_time.compareTo(limit) < 0) return true;
        }
        return false;
    }

    // ---- money ----
    public static final int MIN = 0, MAX = 1, ACTUAL = 2;
    public void snapshot(Line l) {
        Goods g = goods(l.attr_id);
        l.price = g.price; l.vip = g.vip; l.gold = g.gold; l.svip = g.svip;
    }
    public static double tier(double price, double vip, double gold, double svip, int grade) {
        double p = grade == 1 ? vip : grade == 2 ? gold : grade == 3 ? svip : price;
        return p == 0 ? price : p;
    }
    public int grade(Order o) { return account(user(o.user_id)).grade; }
    /**
     * quantity x change rate x unit price x weight. Weight counts for weighed goods only: min or max of the goods'
     * range while unknown; once the goods are received the middle of the range stands for the real weight.
     */
    public double lineTotal(Line l, double unitPrice, int mode) {
        Goods g = goods(l.attr_id);
        double q = l.received >= 0 ? l.received : l.count;
        if (l.received >= 0) mode = ACTUAL;
        double w = 1;
        if (g.weighing == 1) w = mode == MIN ? g.min_weight : mode == MAX ? g.max_weight : (g.min_weight + g.max_weight) / 2;
        if (w == 0) w = 1;
        return round2(q * (g.change_rate == 0 ? 1 : g.change_rate) * w * unitPrice);
    }
    public double total(Order o, int grade, int mode) {
        double t = 0;
        for (Line l : o.lines) t += lineTotal(l, tier(l.price, l.vip, l.gold, l.svip, grade), mode);
        return round2(t);
    }

    // ---- helpers ----
    public synchronized String nextId(String prefix) { return prefix + (++seq); }
    public static String now() { return LocalDateTime.now().format(TIME); }
    public static String day(int daysAgo) { return LocalDate.now().minusDays(daysAgo).toString(); }
    public static double round2(double v) { return Math.round(v * 100) / 100.0; }
    public static String money(double v) { return String.format("%.2f", v); }
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
