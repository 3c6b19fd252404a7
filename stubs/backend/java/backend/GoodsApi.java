package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static backend.PurchaseServer.map;
import static backend.PurchaseServer.ok;
import static backend.PurchaseServer.okData;

/** Stand-in endpoints: home data, categories, goods lists and details, flash sales, price watch, collections. */
class GoodsApi {
    private final PurchaseServer server;
    private final State s;

    GoodsApi(PurchaseServer server) { this.server = server; this.s = server.state; }

    void register() {
        server.on("Purchase/Index/IndexData.ashx", this::indexData);
        server.on("Purchase/Goods/goodsSortList.ashx", r -> sortList(r.auth(), false));
        server.on("Purchase/Goods/OftenBuyGoodsCategoryList.ashx", r -> sortList(r.auth(), true));
        server.on("Purchase/Goods/goodslist.ashx", r -> goodsList(r, r.auth(), r.str("first_category_id"), false));
        server.on("Purchase/Goods/OftenBuyGoodslist.ashx", r -> goodsList(r, r.auth(), r.str("sort_id"), true));
        server.on("Purchase/Goods/FlashSaleList.ashx", this::flashList);
        server.on("Purchase/Goods/goodsInfo.ashx", r -> {
            State.User u = r.auth("sp_userid", "port_password", r.str("goods_id"));
            State.Goods g = s.goods(r.need("goods_id"), null);
            if (g == null) throw new PurchaseServer.ApiError(104, "商品不存在");
            return ok(detail(r, u, g, null));
        });
        server.on("Purchase/Goods/FlashSaleInfo.ashx", r -> {
            State.User u = r.auth("sp_userid", "port_password", r.str("sp_userid") + r.str("TFlashSaleID"));
            State.Flash f = s.flash(r.need("TFlashSaleID"));
            if (f == null) throw new PurchaseServer.ApiError(104, "抢购商品不存在");
            return ok(detail(r, u, s.goods(f.attr_id), f));
        });
        server.on("Purchase/Goods/GetNewstGoodsPrice.ashx", r -> {
            State.User u = r.auth();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : jsonList(r.need("goods_array"))) {
                State.Goods g = s.goods(String.valueOf(x.get("goods_id")), String.valueOf(x.get("goods_attr_id")));
                if (g != null) out.add(row(r, u, g, null));
            }
            return ok(out);
        });
        server.on("Purchase/Goods/AddOftenBuy.ashx", r -> {
            State.User u = r.auth("sp_userid", "port_password", r.str("sp_userid"));
            State.Goods g = s.goods(r.need("goods_id"), r.str("goods_property_id"));
            if (g == null) throw new PurchaseServer.ApiError(104, "商品不存在");
            State.Group target = null;
            for (State.Group gr : s.collect_groups) if (gr.user_id.equals(u.user_id)) { target = gr; break; }
            if (target == null) target = newGroup(u, "常用采购");
            addItem(target, g);
            return ok(null, "添加成功");
        });
        server.on("Purchase/Goods/OftenBuyCancel.ashx", r -> {
            State.User u = r.auth("user_id", "port_password", r.str("user_id") + r.str("goods_id") + r.str("goods_attr_id"));
            if (removeItems(u, r.str("goods_id"), r.str("goods_attr_id"), "", false) == 0) throw new PurchaseServer.ApiError(104, "该商品未收藏");
            return ok(null, "取消成功");
        });
        server.on("Purchase/Goods/ObservesPriceList.ashx", r -> {
            State.User u = r.auth();
            List<State.Goods> list = new ArrayList<>();
            for (State.Observe o : s.observes) if (o.user_id.equals(u.user_id)) list.add(s.goods(o.attr_id));
            return enquiry(r, u, list);
        });
        server.on("Purchase/Goods/ObservesPriceRecoConcList.ashx", r -> {
            State.User u = r.auth();
            List<State.Goods> list = new ArrayList<>();
            for (State.Goods g : s.goods) if (!observed(u, g.attr_id) && !s.defect(g)) list.add(g);
            return enquiry(r, u, list);
        });
        server.on("Purchase/Goods/ObservesPriceGoodsSearch.ashx", r -> {
            State.User u = r.auth();
            List<State.Goods> list = new ArrayList<>();
            for (State.Goods g : s.goods) if (g.name.contains(r.str("goods_name"))) list.add(g);
            return enquiry(r, u, list);
        });
        server.on("Purchase/Goods/AddObservesPrice.ashx", r -> {
            State.User u = r.auth("user_id", "port_password", r.str("user_id") + r.str("goods_id") + r.str("goods_attr_id"));
            State.Goods g = s.goods(r.need("goods_id"), r.need("goods_attr_id"));
            if (g == null) throw new PurchaseServer.ApiError(104, "商品不存在");
            if (observed(u, g.attr_id)) throw new PurchaseServer.ApiError(140, "已关注该商品");
            State.Observe o = new State.Observe();
            o.user_id = u.user_id;
            o.attr_id = g.attr_id;
            s.observes.add(o);
            return ok(null, "关注商品成功");
        });
        server.on("Purchase/Goods/CancelObservesPrice.ashx", r -> {
            State.User u = r.auth("user_id", "port_password", r.str("user_id") + r.str("goods_id") + r.str("goods_attr_id"));
            if (!s.observes.removeIf(o -> o.user_id.equals(u.user_id) && o.attr_id.equals(r.str("goods_attr_id")))) {
                throw new PurchaseServer.ApiError(104, "未关注该商品");
            }
            return ok(null, "取消关注成功");
        });

        // compat collection endpoints: SecurityKey/UserID, answers {"status":..., "data":...}
        server.on("Collect/GetCollects.ashx", r -> okData(groups(r.authCompat(), false, true)));
        server.on("Collect/GetCollectsOrder.ashx", r -> okData(groups(r.authCompat(), true, true)));
        server.on("Collect/GetCollectTypes.ashx", r -> okData(groups(r.authCompat(), false, false)));
        server.on("Collect/AddCollectType.ashx", r -> {
            State.User u = r.authCompat();
            newGroup(u, groupName(u, r.str("Name"), null));
            return ok(null, "新增分组成功");
        });
        server.on("Collect/EditCollectType.ashx", r -> {
            State.User u = r.authCompat();
            State.Group g = ownGroup(u, r.need("ID"));
            g.name = groupName(u, r.str("Name"), g);
            return ok(null, "修改成功");
        });
        server.on("Collect/DeleteCollectType.ashx", r -> {
            State.User u = r.authCompat();
            s.collect_groups.remove(ownGroup(u, r.need("ID")));
            return ok(null, "删除分组成功");
        });
        server.on("Collect/AddCollect.ashx", r -> {
            State.User u = r.authCompat();
            State.Group g = ownGroup(u, r.need("CollectTypeID"));
            State.Goods goods = s.goods(r.need("GoodsID"), r.str("GoodsPropertyID"));
            if (goods == null) throw new PurchaseServer.ApiError(104, "商品不存在");
            addItem(g, goods);
            return ok(null, "添加成功");
        });
        server.on("Collect/EditCollect.ashx", this::editCollect);
        server.on("Collect/CancelCollect.ashx", r -> {
            State.User u = r.authCompat();
            int n = removeItems(u, r.str("GoodsID"), r.str("GoodsPropertyID"), r.str("CollectID"), "1".equals(r.str("IsAllSelected")));
            if (n == 0) throw new PurchaseServer.ApiError(104, "没有可删除的商品");
            return ok(null, "删除成功");
        });
    }

    // ---- rows ----
    /** A GoodsList row; with a flash sale the member prices are the flash price and the row sits in the flash category. */
    Map<String, Object> row(PurchaseServer.Req r, State.User u, State.Goods g, State.Flash f) {
        State.Supplier sup = s.supplier(g.supplier_id);
        State.Category parent = s.parentOf(g.sort_id);
        State.Category fc = flashCategory();
        String sort = f == null ? g.sort_id : fc.children.get(0).id;
        return map("goods_id", g.goods_id, "goods_name", g.name, "goods_attr_id", g.attr_id, "goods_attr", g.attr, "goods_sn", g.sn,
                "goods_sort_id_parent", f == null ? (parent == null ? "" : parent.id) : fc.id, "goods_sort_id", sort,
                "goods_sort_name", f == null ? s.sortName(g.sort_id) : fc.children.get(0).caption,
                "goods_image", r.img(g.attr_id), "goods_thumb", r.img(g.attr_id), "goods_unit_sale", g.unit_sale, "goods_unit_buy", g.unit_buy,
                "goods_price", g.price, "goods_vip", f == null ? g.vip : f.price, "goods_gold", f == null ? g.gold : f.price,
                "goods_svip", f == null ? g.svip : f.price, "is_soldout", g.sold_out, "is_offline", g.offline,
                "supplier_mini_buy_money", sup.min_money, "TFlashSaleID", f == null ? "" : f.id, "GoodsHaveCount", f == null ? 0 : f.have_count,
                "limits_count", f == null ? 1000000000 : f.limits_count, "is_defect", s.defect(g) ? 1 : 0, "is_weighing", g.weighing,
                "min_weight", g.min_weight, "max_weight", g.max_weight, "supplier_id", sup.id, "supplier_name", sup.name,
                "is_collect", s.collected(u.user_id, g.attr_id) ? 1 : 0, "goods_synopsis", g.synopsis, "goods_change_rate", g.change_rate);
    }

    private Map<String, Object> detail(PurchaseServer.Req r, State.User u, State.Goods g, State.Flash f) {
        Map<String, Object> m = row(r, u, g, f);
        m.put("goods_price_vip", m.remove("goods_vip"));
        m.put("goods_price_gold", m.remove("goods_gold"));
        m.put("goods_price_platinum", m.remove("goods_svip"));
        m.put("goods_content", g.content);
        m.put("user_minimum", g.minimum);
        return m;
    }

    private State.Category flashCategory() {
        for (State.Category c : s.categories) if (c.id.equals(State.FLASH_CATEGORY)) return c;
        throw new IllegalStateException("seed has no " + State.FLASH_CATEGORY + " category");
    }

    // ---- lists ----
    private Object indexData(PurchaseServer.Req r) {
        State.User u = r.auth();
        List<Object> banners = new ArrayList<>(), cats = new ArrayList<>(), newest = new ArrayList<>();
        int i = 0;
        for (State.Banner b : s.banners) {
            banners.add(map("caption", b.caption, "action_key", b.action_key, "action_value", b.action_value,
                    "picture_url", r.img("banner" + (++i)), "link_url", b.link_url));
        }
        for (State.Category c : s.categories) {
            if (c.id.equals(State.FLASH_CATEGORY)) continue;
            cats.add(map("goods_category_id", c.id, "category_caption", c.caption, "orders", cats.size() + 1, "category_image", r.img(c.id)));
        }
        for (State.Flash f : s.flash_sales) {
            State.Goods g = s.goods(f.attr_id);
            newest.add(map("TFlashSaleCategoryID", f.id, "goods_id", g.goods_id, "goods_name", g.name, "goods_attr_id", g.attr_id,
                    "goods_attr", g.attr, "goods_image", r.img(g.attr_id), "goods_price", g.price, "goods_price_vip", f.price,
                    "goods_price_gold", f.price, "goods_price_platinum", f.price));
        }
        return map("status", PurchaseServer.status(200, "成功"), "total", map("user_id", u.user_id),
                "backinfo", map("banners", banners, "goods_categorys", cats, "newest_preferences", newest));
    }

    /** All categories (flash sale included while it has goods), or only those holding the user's collected goods. */
    private Object sortList(State.User u, boolean collectedOnly) {
        List<Object> out = new ArrayList<>();
        for (State.Category c : s.categories) {
            List<Object> kids = new ArrayList<>();
            for (State.Category k : c.children) {
                int n = 0;
                for (State.Goods g : s.goods) {
                    if (g.sort_id.equals(k.id) && (!collectedOnly || s.collected(u.user_id, g.attr_id))) n++;
                }
                if (c.id.equals(State.FLASH_CATEGORY)) n = collectedOnly ? 0 : s.flash_sales.size();
                if (n > 0 || !collectedOnly) {
                    kids.add(map("second_category_id", k.id, "second_category_caption", k.caption, "second_category_orders", kids.size() + 1, "countNumber", n));
                }
            }
            if (c.id.equals(State.FLASH_CATEGORY) && (collectedOnly || s.flash_sales.isEmpty())) continue;
            if (collectedOnly && kids.isEmpty()) continue;
            out.add(map("first_category_id", c.id, "first_category_caption", c.caption, "first_category_orders", out.size() + 1,
                    "first_category_childrens", kids));
        }
        if (out.isEmpty()) throw new PurchaseServer.ApiError(104, "暂无相关数据");
        return ok(out);
    }

    /** Goods of a first category (grouped by second category, in seed order), filtered by name, paged when asked. */
    private Object goodsList(PurchaseServer.Req r, State.User u, String firstId, boolean collectedOnly) {
        String name = r.str("goods_name");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Category c : s.categories) {
            if (!firstId.isEmpty() && !c.id.equals(firstId)) continue;
            for (State.Category k : c.children) {
                for (State.Goods g : s.goods) {
                    if (!g.sort_id.equals(k.id) || !g.name.contains(name)) continue;
                    if (collectedOnly && !s.collected(u.user_id, g.attr_id)) continue;
                    rows.add(row(r, u, g, null));
                }
            }
        }
        return paged(r, rows);
    }

    private Object flashList(PurchaseServer.Req r) {
        State.User u = r.auth();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Flash f : s.flash_sales) {
            State.Goods g = s.goods(f.attr_id);
            if (!g.name.contains(r.str("goods_name"))) continue;
            Map<String, Object> m = row(r, u, g, f);
            m.put("goods_price", f.price); // the flash-sale page shows goods_price as the one price of a limited row
            rows.add(m);
        }
        return paged(r, rows);
    }

    private Object paged(PurchaseServer.Req r, List<?> rows) {
        int size = r.integer("pagination", 10), page = r.integer("page", 0);
        List<?> part = UserApi.page(rows, page, size);
        int pages = page == 0 ? 1 : Math.max(1, (rows.size() + size - 1) / size);
        return map("status", PurchaseServer.status(200, "成功"), "pageinfo",
                map("allpage", pages, "thispage", Math.max(page, 1), "pagination", page == 0 ? rows.size() : size, "alldata", rows.size()),
                "backinfo", part);
    }

    // ---- price watch ----
    private boolean observed(State.User u, String attrId) {
        for (State.Observe o : s.observes) if (o.user_id.equals(u.user_id) && o.attr_id.equals(attrId)) return true;
        return false;
    }

    /** Quotes of the past days plus today's price, each with its trend against the one before. */
    private List<Object> quotes(State.Goods g) {
        List<State.Quote> qs = new ArrayList<>();
        for (State.Quote q : s.quotes) if (q.attr_id.equals(g.attr_id)) qs.add(q);
        qs.sort((a, b) -> a.date.compareTo(b.date));
        State.Quote today = new State.Quote();
        today.date = State.day(0);
        today.price = g.price;
        qs.add(today);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < qs.size(); i++) {
            int trend = i == 0 ? 0 : (int) Math.signum(qs.get(i).price - qs.get(i - 1).price);
            out.add(map("quot_datetime", qs.get(i).date, "quot_price", qs.get(i).price, "price_trend", trend));
        }
        return out;
    }

    /** Sign of today's price against the latest earlier quote: 1 up, -1 down, 0 same or no quote. */
    private int trend(State.Goods g) {
        List<Object> q = quotes(g);
        if (q.size() < 2) return 0;
        return (Integer) ((Map<?, ?>) q.get(q.size() - 1)).get("price_trend");
    }

    private Object enquiry(PurchaseServer.Req r, State.User u, List<State.Goods> goods) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Goods g : goods) {
            Map<String, Object> m = row(r, u, g, null);
            List<Object> q = quotes(g);
            double sum = 0;
            for (Object o : q) sum += (Double) ((Map<?, ?>) o).get("quot_price");
            m.put("flash_sale_id", "");
            m.put("is_conc", observed(u, g.attr_id) ? 1 : 0);
            m.put("goods_average_price", State.round2(sum / q.size()));
            m.put("goods_price_interval_list", q);
            rows.add(m);
        }
        return paged(r, rows);
    }

    // ---- collections ----
    private List<Object> groups(State.User u, boolean forOrder, boolean withItems) {
        List<Object> out = new ArrayList<>();
        for (State.Group g : s.collect_groups) {
            if (!g.user_id.equals(u.user_id)) continue;
            List<Object> items = new ArrayList<>();
            for (State.Item i : g.items) {
                if (forOrder && i.quantity <= 0) continue;
                State.Goods goods = s.goods(i.attr_id);
                items.add(map("ID", i.id, "GoodsID", goods.goods_id, "GoodsPropertyID", goods.attr_id, "GoodsCategoryID", goods.sort_id,
                        "GoodsName", goods.name, "GoodsAttr", goods.attr, "Unit", goods.unit_sale,
                        "Price", State.money(State.tier(goods.price, goods.vip, goods.gold, goods.svip, s.account(u).grade)),
                        "Quantity", i.quantity, "IsDefault", i.is_default, "IsDefect", s.defect(goods), "IsUp", trend(goods)));
            }
            out.add(withItems ? map("ID", g.id, "CollecName", g.name, "CollectsList", items) : map("ID", g.id, "CollecName", g.name));
        }
        return out;
    }

    private State.Group ownGroup(State.User u, String id) {
        State.Group g = s.group(id);
        if (g == null || !g.user_id.equals(u.user_id)) throw new PurchaseServer.ApiError(104, "采购单不存在");
        return g;
    }

    private String groupName(State.User u, String name, State.Group self) {
        if (name.isEmpty()) throw new PurchaseServer.ApiError(100, "请输入采购单名称");
        if (name.length() > 10) throw new PurchaseServer.ApiError(102, "采购单名称不能超过10个字");
        for (State.Group g : s.collect_groups) {
            if (g != self && g.user_id.equals(u.user_id) && g.name.equals(name)) throw new PurchaseServer.ApiError(105, "采购单名称已存在");
        }
        return name;
    }

    private State.Group newGroup(State.User u, String name) {
        State.Group g = new State.Group();
        g.id = s.nextId("CT");
        g.user_id = u.user_id;
        g.name = name;
        s.collect_groups.add(g);
        return g;
    }

    private void addItem(State.Group g, State.Goods goods) {
        for (State.Item i : g.items) if (i.attr_id.equals(goods.attr_id)) throw new PurchaseServer.ApiError(140, "该商品已收藏");
        State.Item i = new State.Item();
        i.id = s.nextId("CI");
        i.attr_id = goods.attr_id;
        g.items.add(i);
    }

    /** Removes one item (collectId), all ticked items (all), or the goods from every list of the user. */
    private int removeItems(State.User u, String goodsId, String attrId, String collectId, boolean all) {
        int n = 0;
        for (State.Group g : s.collect_groups) {
            if (!g.user_id.equals(u.user_id)) continue;
            for (Iterator<State.Item> it = g.items.iterator(); it.hasNext(); ) {
                State.Item i = it.next();
                State.Goods goods = s.goods(i.attr_id);
                boolean hit = all ? i.is_default : !collectId.isEmpty() ? i.id.equals(collectId)
                        : goods.goods_id.equals(goodsId) && (attrId.isEmpty() || goods.attr_id.equals(attrId));
                if (hit) { it.remove(); n++; }
            }
        }
        return n;
    }

    /** Ticks (IsDefault) and quantities: by item ids, by list (CollectTypeID) or all items (IsAllSelected=1). */
    private Object editCollect(PurchaseServer.Req r) {
        State.User u = r.authCompat();
        String ids = r.str("IDs"), type = r.str("CollectTypeID"), def = r.str("IsDefault"), qty = r.str("Quantity");
        boolean all = "1".equals(r.str("IsAllSelected"));
        double q = r.num("Quantity", 0);
        if (q < 0 || q > 100000) throw new PurchaseServer.ApiError(100, "数量不正确");
        if (!type.isEmpty()) ownGroup(u, type);
        List<String> idList = java.util.Arrays.asList(ids.split(","));
        int n = 0;
        for (State.Group g : s.collect_groups) {
            if (!g.user_id.equals(u.user_id) || (!type.isEmpty() && !g.id.equals(type))) continue;
            for (State.Item i : g.items) {
                if (!all && type.isEmpty() && !idList.contains(i.id)) continue;
                if (!def.isEmpty()) i.is_default = Boolean.parseBoolean(def);
                if (!qty.isEmpty()) i.quantity = q;
                n++;
            }
        }
        if (n == 0 && !all) throw new PurchaseServer.ApiError(104, "收藏不存在");
        return ok(null, "修改成功");
    }

    static List<Map<String, Object>> jsonList(String json) {
        try {
            List<Map<String, Object>> list = PurchaseServer.GSON.fromJson(json, new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() { }.getType());
            if (list == null) throw new PurchaseServer.ApiError(100, "参数格式错误");
            return list;
        } catch (com.google.gson.JsonParseException e) {
            throw new PurchaseServer.ApiError(100, "参数格式错误");
        }
    }
}
