package backend;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.PurchaseServer.map;
import static backend.PurchaseServer.ok;
import static backend.PurchaseServer.okData;

/** Stand-in endpoints: order confirmation and submit, order lists and detail, order actions, payment, statistics. */
class OrderApi {
    private final PurchaseServer server;
    private final State s;
    private final GoodsApi goodsApi;

    OrderApi(PurchaseServer server) { this.server = server; this.s = server.state; this.goodsApi = new GoodsApi(server); }

    void register() {
        server.onUpper("Order/GetOrderInfo.ashx", this::orderInfo);
        server.on("Purchase/Order/SubmitOrder.ashx", this::submit);
        server.on("Purchase/Order/ConfirmOrderInfo.ashx", this::confirmOrderInfo);
        server.on("Purchase/Order/DealListNew.ashx", this::dealList);
        server.on("Purchase/order/getDealMultiStateCount.ashx", this::stateCount);
        server.on("Purchase/Order/DealDetailList.ashx", r -> {
            State.User u = r.auth("user_id", "port_password", r.str("user_id") + r.str("deal_id"));
            return ok(detail(own(u, r.need("deal_id"))));
        });
        server.on("Purchase/order/cancleOrder.ashx", r -> {
            State.User u = r.auth("user_id", "port_password", r.str("user_id") + r.str("deal_id"));
            State.Order o = own(u, r.need("deal_id"));
            if (o.state != 1 && o.state != 3 && o.state != 2 && o.state != 7 || o.is_cash_pay == 1) {
                throw new PurchaseServer.ApiError(105, "订单当前状态不能取消");
            }
            o.state = 5;
            o.cancel_time = State.now();
            o.reason = r.str("reason");
            return ok(null, "订单已取消");
        });
        server.on("Order/Reminds.ashx", r -> {
            State.User u = r.authCompat();
            List<State.Order> list = new ArrayList<>();
            for (String id : r.need("OrderIDs").split(",")) {
                State.Order o = own(u, id.trim());
                if (o.state != 1 && o.state != 3) throw new PurchaseServer.ApiError(105, "只有待接单和待收货的订单可以催单");
                list.add(o);
            }
            for (State.Order o : list) o.reminds.add(State.now() + " " + r.str("RemindType") + " " + r.str("Remark"));
            return ok(null, "催单成功");
        });
        server.on("Purchase/order/confirmOrderCount.ashx", this::confirmCount);
        server.on("Purchase/Order/GetPayMultiDealInfo.ashx", this::multiDealInfo);
        server.on("Purchase/Order/orderPay.ashx", this::payByBalance);
        server.on("Purchase/Order/orderPayCash.ashx", r -> {
            State.User u = r.auth("user_id", "port_password", r.str("user_id") + r.str("deal_id"));
            for (State.Order o : payable(u, r.need("deal_id"), r.integer("pay_deal_type", 1))) {
                o.is_cash_pay = 1;
                o.pay_type = "现金支付";
            }
            return ok(null, "选择现金付款成功，等待供货商确认收款");
        });
        server.on("Purchase/Order/SetDeleteOrder.ashx", r -> {
            State.User u = r.auth("user_id", "port_password", r.str("user_id") + r.str("deal_id_list") + r.str("is_delete"));
            List<State.Order> list = new ArrayList<>();
            for (String id : stringList(r.need("deal_id_list"))) {
                State.Order o = own(u, id);
                if (o.state != 4 && o.state != 5) throw new PurchaseServer.ApiError(105, "只能删除已完成或已取消的订单");
                list.add(o);
            }
            for (State.Order o : list) o.is_delete = r.integer("is_delete", 1);
            return ok(null, "删除成功");
        });
        server.on("Purchase/Order/BossConfirm.ashx", this::bossConfirm);
        server.on("Purchase/Cart/addbuy.ashx", r -> {
            State.User u = r.auth();
            State.Order o = own(u, r.need("deal_id"));
            List<Object> out = new ArrayList<>();
            for (State.Line l : o.lines) {
                State.Goods g = s.goods(l.attr_id);
                Map<String, Object> row = goodsApi.row(r, u, g, null);
                row.put("goods_num", s.defect(g) ? 0 : l.count);
                out.add(row);
            }
            return ok(out);
        });
        server.on("Purchase/order/getPaymnet.ashx", r -> {
            r.auth();
            return ok(s.pay_types);
        });
        server.on("Restaurant/CMB/GetPayOrder.ashx", this::bankPayOrder);
        server.on("Purchase/Statistics/RevenuesStatistics.ashx", r -> statistics(r, 1));
        server.on("Purchase/Statistics/DealStatistics.ashx", r -> statistics(r, 2));
        server.on("Purchase/Statistics/GoodsStatistics.ashx", r -> statistics(r, 3));
        server.on("Purchase/Statistics/SearchStatistics.ashx", r -> statistics(r, 4));
    }

    // ---- helpers ----
    private State.Order own(State.User u, String dealId) {
        State.Order o = s.order(dealId);
        if (o == null || !s.visible(o, u) || o.is_delete == 1) throw new PurchaseServer.ApiError(104, "订单不存在");
        return o;
    }

    static List<String> stringList(String json) {
        try {
            List<String> list = PurchaseServer.GSON.fromJson(json, new com.google.gson.reflect.TypeToken<List<String>>() { }.getType());
            if (list == null || list.isEmpty()) throw new PurchaseServer.ApiError(100, "订单列表为空");
            return list;
        } catch (com.google.gson.JsonParseException e) {
            throw new PurchaseServer.ApiError(100, "参数格式错误");
        }
    }

    private static double number(Object v) {
        try { return Double.parseDouble(String.valueOf(v)); } catch (NumberFormatException e) { throw new PurchaseServer.ApiError(100, "数量不正确: " + v); }
    }

    private static String stateName(State.Order o) {
        switch (o.state) {
            case 1: return "待接单";
            case 3: return "待收货";
            case 2: return o.is_cash_pay == 1 ? "等待供货商确认" : "待付款";
            case 4: return "已完成";
            case 5: return "已取消";
            case 7: return "待审核";
            default: return "";
        }
    }

    private String sendTimeName(String id) {
        for (State.SendTime t : s.send_times) if (t.id.equals(id)) return t.name;
        return "";
    }

    private String realName(State.Order o) {
        State.User u = s.user(o.user_id);
        return u.contacts_name.isEmpty() ? u.name : u.contacts_name;
    }

    /** The regular-price amount as shown: a range while weighed goods are not yet received. */
    private String original(State.Order o) {
        double min = s.total(o, 0, State.MIN), max = s.total(o, 0, State.MAX);
        return min == max ? State.money(max) : State.money(min) + "-" + State.money(max);
    }

    // ---- confirm and submit ----
    private Object orderInfo(PurchaseServer.Req r) {
        State.User u = r.authCompat();
        if (s.hasOverdueUnpaid(u)) throw new PurchaseServer.ApiError(401, "您有超期未付款的订单，请先付款");
        List<State.Goods> goods = new ArrayList<>();
        List<Double> counts = new ArrayList<>();
        if (!r.str("CollectID").isEmpty()) {
            State.Group g = s.group(r.str("CollectID"));
            if (g == null || !g.user_id.equals(u.user_id)) throw new PurchaseServer.ApiError(104, "采购单不存在");
            for (State.Item i : g.items) if (i.quantity > 0) { goods.add(s.goods(i.attr_id)); counts.add(i.quantity); }
        } else {
            String[] ids = r.str("GoodsID").split(","), attrs = r.str("TAGoodsPropertyID").split(","), n = r.str("GoodsCount").split(",");
            if (r.str("GoodsID").isEmpty()) throw new PurchaseServer.ApiError(100, "订单商品为空");
            if (ids.length != attrs.length || ids.length != n.length) throw new PurchaseServer.ApiError(100, "商品参数个数不一致");
            for (int i = 0; i < ids.length; i++) {
                State.Goods g = s.goods(ids[i].trim(), attrs[i].trim());
                if (g == null) throw new PurchaseServer.ApiError(104, "商品不存在: " + ids[i]);
                goods.add(g);
                counts.add(number(n[i].trim()));
            }
        }
        List<Object> list = new ArrayList<>(), defects = new ArrayList<>(), invoices = new ArrayList<>(), times = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            State.Goods g = goods.get(i);
            if (s.defect(g)) { defects.add(map("GoodsID", g.goods_id, "GoodsName", g.name)); continue; }
            State.Supplier sup = s.supplier(g.supplier_id);
            list.add(map("GoodsId", g.goods_id, "GoodsName", g.name, "GoodsAttrId", g.attr_id, "GoodsAttr", g.attr, "GoodsImage", r.img(g.attr_id),
                    "GoodsUnitSale", g.unit_sale, "GoodsUnitBuy", g.unit_buy, "GoodsPrice", g.price, "GoodsComprice", g.price,
                    "GoodsVip", g.vip, "GoodsGold", g.gold, "GoodsSVip", g.svip, "GoodsCount", counts.get(i), "IsWeighing", g.weighing,
                    "SupplierId", sup.id, "SupplierName", sup.name, "MinWeight", (int) g.min_weight, "MaxWeight", (int) g.max_weight,
                    "GoodsChangeRate", g.change_rate, "SupplierMemo", "", "MiniBuyCount", g.minimum, "SupplierMiniBuyMoney", sup.min_money));
        }
        for (String c : s.invoice_contents) invoices.add(map("InvoiceName", c));
        for (State.SendTime t : s.send_times) times.add(map("SendTimeID", t.id, "SendTimeName", t.name));
        String signature = State.md5(u.user_id + r.str("GoodsID") + r.str("GoodsCount") + s.nextId("S"));
        s.signatures.put(signature, u.user_id);
        State.User acc = s.account(u);
        return map("Status", map("Code", 200, "Message", "成功"), "Data", map("ReceiveName", acc.contacts_name, "ReceivePhone", acc.mobile,
                "ReceiveAddress", acc.address, "Signature", signature, "GoodsList", list, "InvoiceList", invoices,
                "SendInfoList", times, "DefectList", defects));
    }

    private Object submit(PurchaseServer.Req r) {
        State.User u = r.auth();
        String signature = r.str("Signature");
        if (!signature.isEmpty() && !u.user_id.equals(s.signatures.get(signature))) {
            throw new PurchaseServer.ApiError(112, "订单信息已失效，请重新确认订单");
        }
        if (s.hasOverdueUnpaid(u)) throw new PurchaseServer.ApiError(401, "您有超期未付款的订单，请先付款");
        String sendTime = r.str("send_time_id");
        if (!sendTime.isEmpty() && sendTimeName(sendTime).isEmpty()) throw new PurchaseServer.ApiError(104, "送货时间不存在");
        Map<String, State.Order> bySupplier = new LinkedHashMap<>();
        for (Map<String, Object> x : GoodsApi.jsonList(r.need("goods_array"))) {
            State.Goods g = s.goods(String.valueOf(x.get("goods_id")), String.valueOf(x.get("goods_attr_id")));
            if (g == null) throw new PurchaseServer.ApiError(104, "商品不存在: " + x.get("goods_id"));
            if (s.defect(g)) throw new PurchaseServer.ApiError(113, g.name + "已下架或售罄");
            double n = number(x.get("goods_count"));
            if (n <= 0) throw new PurchaseServer.ApiError(100, g.name + "数量不正确");
            if (n < g.minimum) throw new PurchaseServer.ApiError(100, g.name + "少于最低购买量" + g.minimum + g.unit_buy);
            State.Order o = bySupplier.get(g.supplier_id);
            if (o == null) {
                o = new State.Order();
                o.supplier_id = g.supplier_id;
                bySupplier.put(g.supplier_id, o);
            }
            Object memo = x.get("supplier_memo");
            if (memo != null && o.supplier_memo.isEmpty()) o.supplier_memo = String.valueOf(memo);
            State.Line l = new State.Line();
            l.dealDetail_id = s.nextId("DD");
            l.attr_id = g.attr_id;
            l.count = n;
            s.snapshot(l);
            o.lines.add(l);
        }
        if (bySupplier.isEmpty()) throw new PurchaseServer.ApiError(100, "订单商品为空");
        for (State.Order o : bySupplier.values()) {
            State.Supplier sup = s.supplier(o.supplier_id);
            if (s.total(o, 3, State.MAX) < sup.min_money) {
                throw new PurchaseServer.ApiError(114, sup.name + "未达到起订金额￥" + State.money(sup.min_money));
            }
        }
        s.signatures.remove(signature);
        List<Object> out = new ArrayList<>();
        for (State.Order o : bySupplier.values()) {
            o.deal_id = s.nextId("D");
            o.deal_sn = "SN" + State.day(0).replace("-", "") + o.deal_id.substring(1);
            o.user_id = u.user_id;
            o.state = u.parent_id.isEmpty() ? 1 : 7;
            o.operate_time = State.now();
            o.send_time_id = sendTime;
            o.invoice_type = r.integer("invoice_type", 0);
            o.invoice_head = r.str("invoice_head");
            o.invoice = r.str("invoice");
            o.invoice_content = r.str("invoice_content");
            o.invoice_memo = r.str("invoice_memo");
            o.memo = r.str("memo");
            s.orders.add(o);
            out.add(map("deal_id", o.deal_id, "deal_state_tag", o.state));
        }
        return ok(out, "下单成功");
    }

    /** Older confirmation call: totals per grade, receiver, invoices, send times and goods of goods_array. */
    private Object confirmOrderInfo(PurchaseServer.Req r) {
        State.User u = r.auth();
        State.Order o = new State.Order();
        List<Object> goods = new ArrayList<>();
        for (Map<String, Object> x : GoodsApi.jsonList(r.need("goods_array"))) {
            State.Goods g = s.goods(String.valueOf(x.get("goods_id")), String.valueOf(x.get("goods_attr_id")));
            if (g == null) throw new PurchaseServer.ApiError(104, "商品不存在: " + x.get("goods_id"));
            State.Line l = new State.Line();
            l.attr_id = g.attr_id;
            l.count = number(x.get("goods_count"));
            s.snapshot(l);
            o.lines.add(l);
            State.Supplier sup = s.supplier(g.supplier_id);
            goods.add(map("supplier_id", sup.id, "supplier_name", sup.name, "goods_id", g.goods_id, "goods_name", g.name,
                    "goods_attr_id", g.attr_id, "goods_attr", g.attr, "goods_image", r.img(g.attr_id), "goods_unit_sale", g.unit_sale,
                    "goods_unit_buy", g.unit_buy, "min_weight", g.min_weight, "max_weight", g.max_weight, "goods_price", g.price,
                    "goods_count", l.count, "IsWeighing", g.weighing, "goods_change_rate", g.change_rate, "goods_comprice", g.price,
                    "goods_vip", g.vip, "goods_gold", g.gold, "goods_svip", g.svip));
        }
        Map<String, Object> b = new LinkedHashMap<>();
        String[] tiers = {"com", "vip", "gold", "svip"};
        for (int t = 0; t < 4; t++) {
            b.put("goods_" + tiers[t] + "_mintotalMoney", s.total(o, t, State.MIN));
            b.put("goods_" + tiers[t] + "_maxtotalMoney", s.total(o, t, State.MAX));
            b.put("goods_" + tiers[t] + "_totalmoney", s.total(o, t, State.ACTUAL));
        }
        State.User acc = s.account(u);
        List<Object> invoices = new ArrayList<>(), times = new ArrayList<>();
        for (String c : s.invoice_contents) invoices.add(map("invoice_name", c));
        for (State.SendTime t : s.send_times) times.add(map("send_time_id", t.id, "send_time_name", t.name));
        b.put("goods_total_money", s.total(o, 0, State.ACTUAL));
        b.put("goods_total_minGeneralMoney", s.total(o, 0, State.MIN));
        b.put("goods_total_maxGeneralMoney", s.total(o, 0, State.MAX));
        b.put("receive_address", acc.address);
        b.put("receive_name", acc.contacts_name);
        b.put("receive_phone", acc.mobile);
        b.put("invoice_list", invoices);
        b.put("send_time_list", times);
        b.put("goods_info_list", goods);
        return ok(b);
    }

    // ---- lists and detail ----
    private Object dealList(PurchaseServer.Req r) {
        State.User u = r.auth();
        int tag = r.integer("search_tag", 0), size = r.integer("pagination", 15), page = r.integer("page", 1);
        List<State.Order> list = new ArrayList<>();
        for (State.Order o : s.orders) {
            if (s.visible(o, u) && o.is_delete == 0 && (tag == 0 ? o.state != 7 : o.state == tag)) list.add(o);
        }
        list.sort(Comparator.comparing((State.Order o) -> o.operate_time).reversed());
        List<Object> rows = new ArrayList<>();
        for (State.Order o : UserApi.page(list, page, size)) {
            rows.add(map("deal_id", o.deal_id, "deal_sn", o.deal_sn, "RealName", realName(o), "is_cash_pay", o.is_cash_pay,
                    "supplier_name", s.supplier(o.supplier_id).name, "deal_stateTag", o.state, "dealState_name", stateName(o),
                    "total_money", o.state == 4 ? o.paid : s.total(o, s.grade(o), State.ACTUAL), "sendTime_name", sendTimeName(o.send_time_id),
                    "dealDetail_count", o.lines.size(), "cancel_time", o.cancel_time, "operate_time", o.operate_time, "pay_time", o.pay_time,
                    "is_delete", String.valueOf(o.is_delete), "total_money_original", original(o),
                    "confirm_receive_money_time", o.confirm_receive_money_time, "send_time", o.send_time,
                    "receive_time", o.receive_time, "cancelTime_dealState", o.reason));
        }
        return map("status", PurchaseServer.status(200, "成功"), "pageinfo", map("allpage", Math.max(1, (list.size() + size - 1) / size),
                "thispage", page, "pagination", size, "alldata", list.size()), "backinfo", rows);
    }

    private Object stateCount(PurchaseServer.Req r) {
        State.User u = r.auth();
        int[] n = new int[8];
        int all = 0;
        for (State.Order o : s.orders) {
            if (!s.visible(o, u) || o.is_delete == 1) continue;
            n[o.state]++;
            if (o.state != 7) all++;
        }
        return ok(map("success_deal_count", n[4], "cancel_deal_count", n[5], "all_deal_count", all, "shouldConfirm_deal_count", n[3],
                "shouldDelivery_deal_count", n[1], "shouldPay_deal_count", n[2], "shouldVerify_deal_count", n[7]));
    }

    private Map<String, Object> detail(State.Order o) {
        State.Supplier sup = s.supplier(o.supplier_id);
        State.User acc = s.account(s.user(o.user_id));
        List<Object> goods = new ArrayList<>(), invoices = new ArrayList<>(), times = new ArrayList<>();
        double count = 0;
        for (State.Line l : o.lines) {
            State.Goods g = s.goods(l.attr_id);
            double n = l.received >= 0 ? l.received : l.count;
            count += n;
            goods.add(map("dealDetail_id", l.dealDetail_id, "goods_id", g.goods_id, "goods_name", g.name, "goods_unitSale", g.unit_sale,
                    "goods_unitBuy", g.unit_buy, "goods_price", l.price, "goods_count", n, "goods_totalPrice", s.lineTotal(l, l.price, State.MAX),
                    "goods_comprice", l.price, "goods_vip", l.vip, "goods_gold", l.gold, "goods_svip", l.svip, "goods_property", g.attr,
                    "goods_property_id", g.attr_id, "MinWeight", g.min_weight, "MaxWeight", g.max_weight, "GoodsChangeRate", g.change_rate,
                    "is_weighing", g.weighing));
        }
        for (String c : s.invoice_contents) invoices.add(map("invoice_name", c));
        for (State.SendTime t : s.send_times) times.add(map("send_time_id", t.id, "send_time_name", t.name, "isChecked", t.id.equals(o.send_time_id)));
        boolean shipped = o.state == 3 || o.state == 2 || o.state == 4;
        Map<String, Object> m = map("deal_id", o.deal_id, "user_id", o.user_id, "deal_sn", o.deal_sn, "RealName", realName(o),
                "dealGoods_total_money", s.total(o, 0, State.ACTUAL), "dealGoods_com_totalmoney", s.total(o, 0, State.ACTUAL),
                "dealGoods_vip_totalmoney", s.total(o, 1, State.ACTUAL), "dealGoods_gold_totalmoney", s.total(o, 2, State.ACTUAL),
                "dealGoods_svip_totalmoney", s.total(o, 3, State.ACTUAL), "dealState_int", o.state, "dealState", o.state,
                "dealState_name", stateName(o), "supplier_name", sup.name, "supplier_phone", sup.phone, "memo", o.memo,
                "invoice", o.invoice, "invoice_content", o.invoice_content, "invoice_head", o.invoice_head, "invoice_type", o.invoice_type,
                "invoice_memo", o.invoice_memo, "sendTime_type_name", sendTimeName(o.send_time_id), "send_time", o.send_time,
                "confirm_receive_money_time", o.confirm_receive_money_time, "pay_type", o.pay_type, "SupplierMinMoney", sup.min_money,
                "RestaurantMinMoney", acc.minimum, "is_cash_pay", o.is_cash_pay, "HasNoPayOrder", s.hasOverdueUnpaid(acc) ? 1 : 0,
                "invoice_list", invoices, "send_time_list", times, "operate_time", o.operate_time, "dealGoods_count", count,
                "dealGoods_totalMinGeneralMoney", s.total(o, 0, State.MIN), "dealGoods_totalMaxGeneralMoney", s.total(o, 0, State.MAX),
                "receiveUser_address", acc.address, "receiveUser_phone", acc.mobile, "receiveUser_name", acc.contacts_name,
                "receive_time", o.receive_time, "pay_time", o.pay_time, "cancel_time", o.cancel_time, "is_delete", o.is_delete,
                "sendUser_name", shipped ? sup.sender_name : "", "sendUser_phone", shipped ? sup.sender_phone : "", "goods_list", goods);
        m.put("paid_money", o.paid);
        return m;
    }

    // ---- receipt, review ----
    private Object confirmCount(PurchaseServer.Req r) {
        State.User u = r.auth();
        State.Order order = null;
        Map<State.Line, Double> received = new LinkedHashMap<>();
        for (Map<String, Object> x : GoodsApi.jsonList(r.need("dealdetail_list"))) {
            String id = String.valueOf(x.get("dealDetail_id"));
            State.Line line = null;
            State.Order of = null;
            for (State.Order o : s.orders) for (State.Line l : o.lines) if (l.dealDetail_id.equals(id)) { line = l; of = o; }
            if (line == null) throw new PurchaseServer.ApiError(104, "订单商品不存在: " + id);
            if (order != null && order != of) throw new PurchaseServer.ApiError(100, "商品不属于同一订单");
            order = of;
            double q = number(x.get("quantity_sale"));
            if (q < 0 || q > 100000) throw new PurchaseServer.ApiError(100, "收货数量不正确");
            received.put(line, q);
        }
        if (order == null) throw new PurchaseServer.ApiError(100, "您没有商品需要收货");
        own(u, order.deal_id);
        if (order.state != 3) throw new PurchaseServer.ApiError(105, "订单不是待收货状态");
        for (State.Line l : order.lines) l.received = received.getOrDefault(l, l.count);
        order.state = 2;
        order.receive_time = State.now();
        return ok(map("deal_id", order.deal_id, "dealGoods_com_totalmoney", s.total(order, 0, State.ACTUAL),
                "dealGoods_vip_totalmoney", s.total(order, 1, State.ACTUAL), "dealGoods_gold_totalmoney", s.total(order, 2, State.ACTUAL),
                "dealGoods_svip_totalmoney", s.total(order, 3, State.ACTUAL)), "收货成功");
    }

    private Object bossConfirm(PurchaseServer.Req r) {
        State.User boss = r.auth("TUserID", "port_password", r.str("TUserID"));
        State.Order o = own(boss, r.need("TDealID"));
        if (o.state != 7) throw new PurchaseServer.ApiError(105, "订单不是待审核状态");
        if (o.user_id.equals(boss.user_id)) throw new PurchaseServer.ApiError(105, "只能审核子账号的订单");
        if (s.hasOverdueUnpaid(boss)) throw new PurchaseServer.ApiError(401, "您有超期未付款的订单，请先付款");
        String sendTime = r.str("SendTimeID");
        if (!sendTime.isEmpty() && sendTimeName(sendTime).isEmpty()) throw new PurchaseServer.ApiError(104, "送货时间不存在");
        Map<String, Double> counts = new LinkedHashMap<>();
        if (!r.str("DealDetails").isEmpty()) {
            for (Map<String, Object> x : GoodsApi.jsonList(r.str("DealDetails"))) {
                double n = number(x.get("GoodsCount"));
                if (n < 0) throw new PurchaseServer.ApiError(100, "数量不正确");
                counts.put(String.valueOf(x.get("DealDetailID")), n);
            }
        }
        int left = 0;
        for (State.Line l : o.lines) if (counts.getOrDefault(l.dealDetail_id, l.count) > 0) left++;
        if (left == 0) throw new PurchaseServer.ApiError(100, "订单商品为空");
        o.lines.removeIf(l -> counts.getOrDefault(l.dealDetail_id, l.count) <= 0);
        for (State.Line l : o.lines) l.count = counts.getOrDefault(l.dealDetail_id, l.count);
        o.send_time_id = sendTime;
        o.invoice_type = r.integer("InvoiceType", o.invoice_type);
        o.invoice_head = r.str("InvoiceHead");
        o.invoice = r.str("InvoiceUnitName");
        o.invoice_content = r.str("InvoiceContent");
        o.invoice_memo = r.str("InvoiceMemo");
        o.memo = r.str("Memo");
        o.state = 1;
        return ok(null, "审核成功");
    }

    // ---- payment ----
    /** The orders a payment covers: one deal, or the deals of a merged identifier; all must await payment. */
    private List<State.Order> payable(State.User u, String dealId, int type) {
        dealId = dealId.replace("_merg", "");
        List<String> ids = new ArrayList<>();
        if (type == 2) {
            List<String> m = s.merged.get(dealId);
            if (m == null) throw new PurchaseServer.ApiError(104, "合并支付单不存在");
            ids.addAll(m);
        } else {
            ids.add(dealId);
        }
        List<State.Order> list = new ArrayList<>();
        for (String id : ids) {
            State.Order o = own(u, id);
            if (o.state != 2 || o.is_cash_pay == 1) throw new PurchaseServer.ApiError(105, "订单" + o.deal_sn + "不是待付款状态");
            list.add(o);
        }
        return list;
    }

    private Object multiDealInfo(PurchaseServer.Req r) {
        State.User u = r.auth();
        List<String> ids = new ArrayList<>(new LinkedHashSet<>(stringList(r.need("dealID_list"))));
        double total = 0, member = 0;
        for (String id : ids) {
            State.Order o = own(u, id);
            if (o.state != 2 || o.is_cash_pay == 1) throw new PurchaseServer.ApiError(105, "订单" + o.deal_sn + "不是待付款状态");
            total += s.total(o, 0, State.ACTUAL);
            member += s.total(o, s.grade(o), State.ACTUAL);
        }
        String merged = "TDeal" + s.nextId("");
        s.merged.put(merged, ids);
        return ok(map("total_money", State.round2(total), "total_money_user", State.round2(member), "user_money", s.account(u).money,
                "new_deal_identifier", merged));
    }

    private Object payByBalance(PurchaseServer.Req r) {
        State.User u = r.auth();
        List<State.Order> list = payable(u, r.need("deal_id"), r.integer("pay_deal_type", 1));
        if (r.params.containsKey("pay_password")) UserApi.checkPayPassword(u, r.str("pay_password"));
        State.User acc = s.account(u);
        double sum = 0;
        for (State.Order o : list) sum += s.total(o, acc.grade, State.ACTUAL);
        if (acc.money + 1e-9 < State.round2(sum)) {
            throw new PurchaseServer.ApiError(109, "余额不足，请充值（需支付￥" + State.money(sum) + "，余额￥" + State.money(acc.money) + "）");
        }
        for (State.Order o : list) {
            o.paid = s.total(o, acc.grade, State.ACTUAL);
            acc.money = State.round2(acc.money - o.paid);
            o.state = 4;
            o.pay_time = State.now();
            o.pay_type = "余额支付";
            State.Flow f = new State.Flow();
            f.id = s.nextId("W");
            f.user_id = acc.user_id;
            f.type = 3;
            f.money = -o.paid;
            f.balance = acc.money;
            f.deal_sn = o.deal_sn;
            f.remark = "采购订单" + o.deal_sn + "余额支付";
            f.time = o.pay_time;
            s.flows.add(f);
        }
        return ok(null, "支付成功");
    }

    /** China Merchants Bank netpay form fields; the bank is not rebuilt, so nothing here marks an order paid. */
    private Object bankPayOrder(PurchaseServer.Req r) {
        State.User u = r.authCompat();
        String kind = r.need("orderPayment");
        double amount;
        if (kind.equals("recharge")) {
            amount = r.num("RechargeMoney", 0);
            if (amount <= 0) throw new PurchaseServer.ApiError(100, "充值金额不正确");
        } else if (kind.equals("pay") || kind.equals("merg")) {
            amount = 0;
            for (State.Order o : payable(u, r.need("OrderID"), kind.equals("merg") ? 2 : 1)) amount += s.total(o, 0, State.ACTUAL);
        } else {
            throw new PurchaseServer.ApiError(100, "orderPayment不正确");
        }
        String bill = s.nextId("").substring(0, 4) + String.format("%06d", Math.abs(r.str("OrderID").hashCode()) % 1000000);
        String para = kind + "|" + r.str("OrderID") + "|" + u.user_id;
        return okData(map("BranchID", "0755", "CoNo", "000000", "BillNo", bill, "Amount", State.money(amount),
                "Date", State.day(0).replace("-", ""), "ExpireTimeSpan", "30", "MerchantUrl", r.base + "Restaurant/CMB/Notify.ashx",
                "MerchantPara", para, "MerchantRetUrl", r.base + "Restaurant/CMB/Return.ashx", "MerchantRetPara", para,
                "ContractInfo_Key", State.md5(bill + para), "ContractInfo_PayerID", u.user_id, "ContractInfo_PayeeID", "000000",
                "ContractInfo_ClientIP", "127.0.0.1", "ContractInfo_GoodType", kind, "ContractInfo_Reserved", ""));
    }

    // ---- statistics ----
    private double amount(State.Order o) { return o.state == 4 ? o.paid : s.total(o, s.grade(o), State.ACTUAL); }

    /** kind 1 spending, 2 orders, 3 new goods, 4 summary; over the user's placed, not cancelled orders by order date. */
    private Object statistics(PurchaseServer.Req r, int kind) {
        State.User u = r.auth();
        LocalDate from, to;
        try {
            from = LocalDate.parse(r.need("start_date"));
            to = LocalDate.parse(r.need("end_date"));
        } catch (DateTimeParseException e) {
            throw new PurchaseServer.ApiError(100, "日期格式应为yyyy-MM-dd");
        }
        if (from.isAfter(to)) throw new PurchaseServer.ApiError(100, "开始日期不能晚于结束日期");
        List<State.Order> list = new ArrayList<>();
        for (State.Order o : s.orders) if (s.visible(o, u) && o.state != 5 && o.state != 7) list.add(o);
        list.sort(Comparator.comparing((State.Order o) -> o.operate_time));
        Set<String> before = new LinkedHashSet<>(), seen = new LinkedHashSet<>();
        Map<String, double[]> days = new LinkedHashMap<>();  // sale, count, new goods
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) days.put(d.toString(), new double[3]);
        for (State.Order o : list) {
            String d = o.operate_time.substring(0, 10);
            if (d.compareTo(from.toString()) < 0) { for (State.Line l : o.lines) before.add(l.attr_id); continue; }
            double[] v = days.get(d);
            if (v == null) continue;
            v[0] += amount(o);
            v[1]++;
            for (State.Line l : o.lines) if (!before.contains(l.attr_id) && seen.add(l.attr_id)) v[2]++;
        }
        double sale = 0, count = 0, maxSale = 0, maxCount = 0;
        List<Object> data = new ArrayList<>();
        int total = before.size() + seen.size();
        for (Map.Entry<String, double[]> e : days.entrySet()) {
            double[] v = e.getValue();
            sale += v[0];
            count += v[1];
            maxSale = Math.max(maxSale, v[0]);
            maxCount = Math.max(maxCount, v[1]);
            if (kind == 1) data.add(map("date_duration", e.getKey(), "total_sale_duration", State.round2(v[0])));
            if (kind == 2) data.add(map("date_duration", e.getKey(), "total_sale_duration", State.round2(v[0]), "total_count_duration", v[1]));
            if (kind == 3) data.add(map("date_duration", e.getKey(), "new_goods_count_duration", (int) v[2],
                    "new_goods_count_percent_duration", percent(v[2], total)));
        }
        int n = days.size();
        Object total4 = map("TUserID", u.user_id);
        Map<String, Object> b;
        if (kind == 1) b = map("total_sale", State.round2(sale), "day_average", State.round2(sale / n), "day_max", State.round2(maxSale), "statistics_data", data);
        else if (kind == 2) b = map("total_sale", State.round2(sale), "total_deal_count", (int) count, "day_max_sale", State.round2(maxSale),
                "day_max_count", maxCount, "day_average_sale", State.round2(sale / n), "day_average_count", State.round2(count / n), "statistics_data", data);
        else if (kind == 3) b = map("total_goods_count", total, "new_goods_count", seen.size(), "new_percent", percent(seen.size(), total), "statistics_data", data);
        else b = map("total_sale_deal_money", State.round2(sale), "total_deal_count", (int) count, "new_goods_count", seen.size(), "total_goods_count", total);
        return map("status", PurchaseServer.status(200, "成功"), "total", total4, "backinfo", b);
    }

    private static String percent(double part, double whole) { return whole == 0 ? "0.00" : State.money(part * 100 / whole); }
}
