/*
 * Keeps one shared store of the app's local state. Small values and Gson JSON of objects (login
 * result, user profile, location) go to SharePreferenceUtil under short keys, while search
 * keywords and shopping-cart rows live in LitePal tables reached through DataSupport. init must
 * run once with a Context before any preference method, because every preference access goes
 * through the util it creates. User id, mobile and security key are held in fields: the getters
 * fill them lazily from the stored login JSON, notifyChangeUserId reloads them and clearUserInfo
 * empties them. Cart writes merge duplicate rows for one goods_id and treat a quantity of zero or
 * less as removal.
 */
package com.calmeria.purchase.uitls;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.commonslibrary.commons.utils.ArithUtils;
import com.commonslibrary.commons.utils.SharePreferenceUtil;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;
import com.calmeria.purchase.search.model.domain.KeyWord;
import com.calmeria.purchase.start.model.domain.LoginEntity;
import com.calmeria.purchase.user.model.domain.UserInfo;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.IMyAccountView;
import com.google.gson.Gson;
import com.maplocationlibrary.map.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LocalCacheUtils {
    /**
     * Key for the login JSON; clearUserInfo writes the same "u" key as a literal, so the two must
     * stay equal.
     */
    private final String LOGIN_INFO_KEY = "u";

    private final String LOCATION_KEY = "l";

    //本地缓存的用户输入过的搜索关键字 不可以是final类型的
    private String KEYWORD_KEY = "k";
    //本地储存临时充值金额
    private String TMP_RECHARGE_KEY = "t";
    //上次关闭APP时的TAB 种类
    private String HISTORY_TAB_KEY = "h";
    private String LAST_TIME_USERNAME = "LU";
    private String INDEX_DATA = "index_data";
    private String INDEX_TAB = "index_tab";
    private String SHOW_GUIDE = "show_guid";
    /**
     * Single instance made on the first getInstance call; its fields are the shared state every
     * caller sees.
     */
    private static LocalCacheUtils INSTANCE;

    private Context context;

    private SharePreferenceUtil preferenceUtil;

    /**
     * Caches of the logged-in user's id, mobile and security key; an empty string means not yet
     * read, so the getters fall back to parsing the stored login JSON.
     */
    private String userId = "";
    private String userName = "";
    private String securityKey = "";

    private LocalCacheUtils() {

    }

    /**
     * Keeps the application context rather than the caller's, so the long-lived singleton does not
     * hold on to an Activity.
     */
    public void init(Context context) {

        this.context = context.getApplicationContext();
        preferenceUtil = SharePreferenceUtil.getInstance(context.getApplicationContext());
    }

    //懒加载单例
    public static LocalCacheUtils getInstance() {
        // Creation and init are separate steps, so preferenceUtil stays null until init has been
        // called on this instance.
        if (INSTANCE == null) {
            INSTANCE = new LocalCacheUtils();
        }


        return INSTANCE;

    }

    public String getIndexData()
    {
        return preferenceUtil.getStringValue(INDEX_DATA,"");
    }

    public void setIndexdata(String indexData)
    {
        preferenceUtil.setStringValue(INDEX_DATA,indexData);
    }

    /**
     * Reverses the order findAll returns, so the last rows come first, then keeps at most five;
     * with eight stored keywords the result is the last five in reverse, as a subList view of the
     * reversed list.
     */
    public List<KeyWord> findAllKey() {
        List<KeyWord> keyWords = DataSupport.findAll(KeyWord.class);
        Collections.reverse(keyWords);

        if (keyWords.size() > 5) {
            keyWords = keyWords.subList(0, 5);
        }
        return keyWords;
    }

    /**
     * Inserts the keyword only when no row with the same text exists, so repeated searches do not
     * add duplicates; an existing keyword keeps its place in findAll's order.
     */
    public void saveKeyWord(String key) {
        List<KeyWord> keyWords = DataSupport.where("keyWord=?", key).find(KeyWord.class);
        if (keyWords == null || keyWords.size() == 0) {
            KeyWord keyWord = new KeyWord();
            keyWord.setKeyWord(key);
            keyWord.save();
        }
    }

    /**
     * Reads the id from the login JSON only while the cached value is empty, then points
     * KEYWORD_KEY at it so the comma-joined search list is stored per user. On an exception the
     * method returns an empty string, and KEYWORD_KEY is not changed if the exception comes before
     * that assignment.
     */
    public String getUserId() {
        try {
            if (TextUtils.isEmpty(this.userId) && getLoginInfo()!=null && getLoginInfo().getBackinfo()!=null) {
                this.userId = getLoginInfo().getBackinfo().getUser_id();
            }
            KEYWORD_KEY = this.userId;
            return this.userId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";

        }


    }

    /**
     * There is no null check here, so a missing login JSON throws inside the try and the method
     * returns an empty string.
     */
    public String getSecurityKey() {
        try {
            if (TextUtils.isEmpty(this.securityKey)) {
                this.securityKey = getLoginInfo().getBackinfo().getSecurity_key();
            }
            return this.securityKey;
        } catch (Exception e) {
            e.printStackTrace();
            return "";

        }


    }

    /**
     * Returns the mobile number from the login data as the user name and caches it after the first
     * non-empty read; the same catch returns an empty string when no login is stored.
     */
    public String getUserName() {
        try {
            if (TextUtils.isEmpty(this.userName)) {
                this.userName = getLoginInfo().getBackinfo().getMobile();
            }
            return this.userName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";

        }


    }

    /**
     * Builds a new presenter for the given view on each call and asks it to query the profile for
     * the cached user id.
     */
    public void updateUserInfo(IMyAccountView iMyAccountView) {
        try {
            String userId = LocalCacheUtils.getInstance().getUserId();
            MyAccountPresenterImpl presenter;

            presenter = new MyAccountPresenterImpl(iMyAccountView);
            presenter.doQueryUserInfo(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Overwrites all three caches and the keyword key from the stored login JSON, so it must run
     * after saveLoginInfo for a new login to be seen; when no login is stored, the caches keep
     * their values.
     */
    public void notifyChangeUserId() {
        try {
            if (getLoginInfo()!=null && getLoginInfo().getBackinfo()!=null) {
                this.userId = getLoginInfo().getBackinfo().getUser_id();
                KEYWORD_KEY = this.userId;
                this.userName = getLoginInfo().getBackinfo().getMobile();
                this.securityKey = getLoginInfo().getBackinfo().getSecurity_key();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties the profile and login preferences, the three caches and the home index data. The
     * closing notifyChangeUserId then finds an empty login string, which Gson parses to null, so
     * the caches stay empty.
     */
    public void clearUserInfo() {

        preferenceUtil.setStringValue("u1", "");
        preferenceUtil.setStringValue("u", "");
        this.userId = "";
        this.userName = "";
        this.securityKey = "";
        setIndexdata("");

        notifyChangeUserId();
    }

    public void clearLocationInfo() {
        preferenceUtil.setStringValue(LOCATION_KEY, "");
    }

    /**
     * Stores the string as given; getLoginInfo later parses it as LoginEntity JSON, so it has to
     * be that JSON.
     */
    public void saveLoginInfo(String account) {
        preferenceUtil.setStringValue(LOGIN_INFO_KEY, account);

    }

    public void saveLoginInfo(LoginEntity temp) {

        String userInfo = new Gson().toJson(temp);
        preferenceUtil.setStringValue(LOGIN_INFO_KEY, userInfo);
    }

    /**
     * Parses the stored JSON again on every call; getUserId and notifyChangeUserId call it several
     * times in one pass.
     */
    public LoginEntity getLoginInfo() {
        String userInfo = preferenceUtil.getStringValue(LOGIN_INFO_KEY);

        return new Gson().fromJson(userInfo, LoginEntity.class);
    }

    public void saveUserInfo(UserInfo userInfo) {

        String user_info = new Gson().toJson(userInfo);
        preferenceUtil.setStringValue("u1", user_info);
    }

    public UserInfo getUserInfo() {
        String user_info = preferenceUtil.getStringValue("u1");

        return new Gson().fromJson(user_info, UserInfo.class);
    }

    /**
     * Prefers user_type from the profile saved by saveUserInfo and falls back to the one in the
     * login data when there is no profile or profile body.
     */
    public int getUserGrade() {
        //查询用户级别
        return getUserInfo() != null && getUserInfo().getBackinfo() != null ? getUserInfo().getBackinfo().getUser_type() : getLoginInfo().getBackinfo().getUser_type();
    }

    /**
     * Parses the amount and the stored balance as doubles and combines them with ArithUtils: an
     * amount of "50" on a balance of "100.5" gives "150.5" when adding and "50.5" when
     * subtracting. The new balance is written back into the profile JSON; a parse failure or a
     * missing profile is caught and nothing is saved.
     */
    public void updateTmpRechargeMoney(String sign, boolean isAdd) {
        try {
            double add = Double.parseDouble(sign);
            UserInfo temp = getUserInfo();
            double oldSigned = Double.parseDouble(temp.getBackinfo().getMoney());
            String result;
            if (isAdd) {
                result = String.valueOf(ArithUtils.add(add, oldSigned));
            } else {
                result = String.valueOf(ArithUtils.sub(oldSigned, add));
            }
            temp.getBackinfo().setMoney(result);
            saveUserInfo(temp);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Takes the amount staged under TMP_RECHARGE_KEY and applies it to the stored balance through
     * the overload above.
     */
    public void updateTmpRechargeMoney(boolean isAdd) {
        try {
            String sign = preferenceUtil.getStringValue(TMP_RECHARGE_KEY);
            clearTmpRechargeMoney();
            updateTmpRechargeMoney(sign, isAdd);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clearTmpRechargeMoney() {
    }


    /**
     * The location is stored as JSON under LOCATION_KEY, read back by getLocationData and emptied
     * by clearLocationInfo.
     */
    public void saveLocationData(Location location) {

        String home = new Gson().toJson(location);
        preferenceUtil.setStringValue(LOCATION_KEY, home);
    }

    public Location getLocationData() {
        String home = preferenceUtil.getStringValue(LOCATION_KEY);

        return new Gson().fromJson(home, Location.class);
    }

    public void addSearchKeyword(String keyword) {
        ArrayList<String> searchKeywords = getSearchKeyword();
        searchKeywords.add(keyword);

        // The entries are joined with "," to match split(",") in getSearchKeyword. A keyword that
        // contains a comma comes back as two entries.
        String substring = TextUtils.join(",", searchKeywords);
        // The list always holds the new keyword, so the write is skipped only when an empty
        // keyword is the sole entry; keywords are not de-duplicated here.
        if (!substring.isEmpty()) {
            preferenceUtil.setStringValue(KEYWORD_KEY, substring);
        }

    }

    public ArrayList<String> getSearchKeyword() {
        // KEYWORD_KEY holds the user id once getUserId or notifyChangeUserId has run, so this list
        // belongs to the current user; String.split drops trailing empty entries.
        String keywordString = preferenceUtil.getStringValue(KEYWORD_KEY);
        ArrayList<String> keywords = new ArrayList<>();
        if (!TextUtils.isEmpty(keywordString)) {
            String[] keyarray = keywordString.split(",");
            keywords.addAll(Arrays.asList(keyarray));
        }
        return keywords;
    }

    /**
     * Clears only the KeyWord table behind findAllKey and saveKeyWord; the comma-joined preference
     * list read by getSearchKeyword stays in place.
     */
    public void clearSearchKeyword() {
        DataSupport.deleteAll(KeyWord.class);
    }


    //==================================数据库相关操作====================================

    public void clearTableData() {
        // Removes every cart row, whatever its user_id.
        DataSupport.deleteAll(ShopCartTable.class);
    }

    //向数据库添加以供集合中的商品信息
    public void insertOrReplaceShopCart(ShopCartTable tableitem, double plusGoodsNum) {
        // queryGoods returns only rows whose goods_num is above zero. With one match, plusGoodsNum
        // replaces the stored quantity; with duplicates, their quantities are added to it and
        // every row after the first is deleted, so rows of 3 and 2 plus 5 become one row of 10.
        try {
            List<ShopCartTable> shopCartTables = queryGoods(tableitem);

            tableitem.setGoods_num(plusGoodsNum);
            if (shopCartTables != null && !shopCartTables.isEmpty()) {
                double sumCount = tableitem.getGoods_num();
                // Duplicate rows for one goods_id are summed into one quantity and all but the first are deleted.
                if (shopCartTables.size() > 1) {//防止数据库数据项不唯一
                    for (int i = 0; i < shopCartTables.size(); i++) {
                        sumCount = sumCount + shopCartTables.get(i).getGoods_num();
                        if (i > 0) {
                            DataSupport.delete(ShopCartTable.class, shopCartTables.get(i).getId());
                        }
                    }
                }
                tableitem.setGoods_num(sumCount);
                tableitem.setCheck(shopCartTables.get(0).isCheck());
                // A positive plusGoodsNum updates the first row in place, keeping its id and its
                // check state; zero or less deletes that row.
                if (plusGoodsNum > 0) {
                    tableitem.setId(shopCartTables.get(0).getId());
                    updateAllShopCart(tableitem);

                } else {
                    DataSupport.delete(ShopCartTable.class, shopCartTables.get(0).getId());
                }
            } else {
                //数据库中未找到的记录
                tableitem.setUser_id(userId);
                // A new row is stamped with the cached userId and saved only for a positive
                // quantity, so a zero or negative change to an absent item does nothing.
                if (plusGoodsNum > 0) {
                    tableitem.save();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //仅当数据库中不存在该商品时添加
    public void insertOrReplaceAddShopCart(ShopCartTable tableitem, double plusGoodsNum) {
        // Leaves an existing row untouched; only when the goods is not in the cart does it save a
        // new row with plusGoodsNum, and only if that is positive.
        try {

            List<ShopCartTable> shopCartTables = queryGoods(tableitem);

            tableitem.setGoods_num(plusGoodsNum);

            if (shopCartTables == null || shopCartTables.isEmpty()) {
                //数据库中未找到的记录
                tableitem.setUser_id(userId);
                if (plusGoodsNum > 0) {
                    tableitem.save();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Counts rows, not quantities, in a first-level category; querySecondCategoryCount instead
     * sums goods_num.
     */
    public int queryFirstCategoryCount(String first_category_id) {
        return DataSupport.where("goods_parent_sort_id = ?  and  goods_num > ?", first_category_id, "0").count(ShopCartTable.class);
    }

    public List<ShopCartTable> queryListByCategory(String first_category_id) {
        return DataSupport.where("goods_parent_sort_id = ? and  goods_num > ? ", first_category_id, "0").find(ShopCartTable.class);
    }

    /**
     * Counts cart rows with a non-empty flash sale id, using the same filter as
     * queryFlashAllShopCart.
     */
    public int queryFlashFirstCategoryCount() {
        List<ShopCartTable> list = queryAllShopCart();
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getTFlashSaleID())) {
                count++;
            }
        }

        return count;
    }

    public int querySecondCategoryCount(String second_category_id) {
        // Sums goods_num, requested as int, over the rows of a second-level category that have a
        // positive quantity.
        return DataSupport.where("goods_sort_id = ?  and  goods_num > ?", second_category_id, "0").sum(ShopCartTable.class, "goods_num", int.class);
    }

    public int queryTotalCount() {

        return DataSupport.where(" goods_num > ?", "0").count(ShopCartTable.class);
    }

    public List<ShopCartTable> queryGoods(ShopCartTable tmp)//用于确定某商品在购物车中是否存在 不与用户名相挂钩
    {
        // Rows with goods_num of zero or less are not returned, so they count as absent;
        // insertOrReplaceShopCart relies on this list to find duplicates.
        return DataSupport.where("goods_id = ? and  goods_num > ?", tmp.getGoods_id(), "0").find(ShopCartTable.class);
    }

    public boolean existGoods(String goods_id)//用于确定某商品在购物车中是否存在 不与用户名相挂钩
    {
        List<ShopCartTable> list = DataSupport.where("goods_id = ? and  goods_num > ?", goods_id, "0").find(ShopCartTable.class);
        return list != null && !list.isEmpty();
    }

    /**
     * Totals goods_num over all matching rows, so duplicate rows add up.
     */
    public double queryGoodsCount(ShopCartTable tmp) {
        return DataSupport.where("goods_id = ? and  goods_num > ?", tmp.getGoods_id(), "0").sum(ShopCartTable.class, "goods_num", double.class);
    }

    public boolean queryHasData() {
        // Counts every row, including those with zero quantity that the other queries filter out.
        return DataSupport.count(ShopCartTable.class) > 0 ? true : false;
    }

    public List<ShopCartTable> queryAllShopCart() {//按supplier_id 排序(orderby & order 都默认升序)
        return DataSupport.where(" goods_num > ? ", "0").order("supplier_id").find(ShopCartTable.class);
    }

    public List<ShopCartTable> queryOtherAllShopCart() {

        // Keeps the non-flash rows of queryAllShopCart in supplier order; on an exception, the
        // rows gathered so far are returned.
        List<ShopCartTable> result = new ArrayList<>();
        try {
            List<ShopCartTable> list = queryAllShopCart();
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.isEmpty(list.get(i).getTFlashSaleID())) {

                    result.add(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<ShopCartTable> queryFlashAllShopCart() {

        // The flash-sale counterpart of queryOtherAllShopCart, with the same supplier order and
        // the same partial result on an exception.
        List<ShopCartTable> result = new ArrayList<>();
        try {
            List<ShopCartTable> list = queryAllShopCart();
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).getTFlashSaleID())) {

                    result.add(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<ShopCartTable> queryAllShopCartChecked() {//按supplier_id 排序(orderby & order 都默认升序)
        // Header and bottom rows are left out, and ischeck is compared with "1" because both
        // update methods store the flag as 1 or 0.
        return DataSupport.where(" ischeck = ? and isheader = ? and isbottom = ? and  goods_num > ?", String.valueOf(1), String.valueOf(0), String.valueOf(0), "0").order("supplier_id").find(ShopCartTable.class);
    }

    public void updateAllShopCart(ShopCartTable tmp) {
        try {
            // Only item rows with a non-negative id are written; each listed column is overwritten
            // with tmp's current value, including goods_num and user_id.
            if (tmp.getId() >= 0 && !tmp.isHeader() && !tmp.isBottom()) {//仅更新购物车中的具体商品记录,无需更新title 和 settlement

                ContentValues values = new ContentValues();
                values.put("goods_attr", tmp.getGoods_attr());
                values.put("goods_sort_id", tmp.getGoods_sort_id());
                values.put("goods_parent_sort_id", tmp.getGoods_parent_sort_id());
                values.put("tflashsaleid", tmp.getTFlashSaleID());
                values.put("goods_id", tmp.getGoods_id());
                values.put("goods_name", tmp.getGoods_name());
                values.put("goods_attr_id", tmp.getGoods_attr_id());
                values.put("goods_sort_name", tmp.getGoods_sort_name());
                values.put("goods_image", tmp.getGoods_image());
                values.put("goods_unit_sale", tmp.getGoods_unit_sale());
                values.put("goods_unit_buy", tmp.getGoods_unit_buy());

                values.put("goods_price", tmp.getGoods_price());
                values.put("goods_vip", tmp.getGoods_vip());
                values.put("goods_gold", tmp.getGoods_gold());
                values.put("goods_svip", tmp.getGoods_svip());
                values.put("is_defect", tmp.getIs_defect());
                values.put("is_weighing", tmp.getIs_weighing());
                values.put("supplier_id", tmp.getSupplier_id());
                values.put("supplier_name", tmp.getSupplier_name());

                values.put("goods_num", tmp.getGoods_num());
                // Stored as 1 or 0 to match the string comparison in queryAllShopCartChecked.
                values.put("ischeck", tmp.isCheck() ? 1 : 0);
                values.put("user_id", tmp.getUser_id());
                values.put("supplier_money", tmp.getSupplier_money());

                DataSupport.update(ShopCartTable.class, values, tmp.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void updateCheckShopCartTable(ShopCartTable tmp)//仅更新购物车中的具体商品记录是否选中
    {
        try {
            ContentValues values = new ContentValues();
            values.put("ischeck", (tmp.isCheck()) ? 1 : 0);//仅更新是否被选中

            // Writes only ischeck to the row with tmp's id, with no header or bottom check.
            DataSupport.update(ShopCartTable.class, values, tmp.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteShopCart(List<ShopCartTable> tmpList)//删除购物车中的具体商品记录
    {
        try {
            for (int i = 0; i < tmpList.size(); i++) {
                ShopCartTable tmp = tmpList.get(i);
                // Rows with an id of zero or below are skipped; the rest are deleted by id one at
                // a time.
                if (tmp.getId() > 0) {

                    DataSupport.delete(ShopCartTable.class, tmp.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public String getTabCategory() {
        String firstCategory = preferenceUtil.getStringValue(HISTORY_TAB_KEY);
        return firstCategory;
    }

    public void setTabCategory(String firstCategory) {
        preferenceUtil.setStringValue(HISTORY_TAB_KEY, firstCategory);
    }

    public String getLastUserName() {

        return preferenceUtil.getStringValue(LAST_TIME_USERNAME);
    }

    public void setLastUserName(String lastUserName) {
        preferenceUtil.setStringValue(LAST_TIME_USERNAME, lastUserName);
    }

    public int getTabIndex() {

        return preferenceUtil.getIntValue(INDEX_TAB);
    }

    public void setTabIndex(int tabIndex) {
        preferenceUtil.setIntValue(INDEX_TAB, tabIndex);
    }

    /**
     * The order groups and the group id below live only in this singleton's memory, not in
     * preferences, so they last until the process ends.
     */
    List<PurchaseOrderListEntity.DataBean> data = new ArrayList<>();

    public List<PurchaseOrderListEntity.DataBean> getCollectionGroup() {

        return data;
    }

    public void setCollectionGroup(List<PurchaseOrderListEntity.DataBean> data) {
        this.data = data;
    }

    String goupId = "";

    public void setGoupId(String groupId) {
        this.goupId = groupId;
    }

    public String getGoupId() {

        return goupId;
    }

    public boolean isNeedShowGuide() {

        // Defaults to true, and the first true read stores false, so the guide is reported as
        // needed once until setNeedShowGuide(true) is called.
        boolean is = preferenceUtil.getBooleanValue(SHOW_GUIDE, true);
        if (is) {
            setNeedShowGuide(false);
        }
        return is;
    }

    public void setNeedShowGuide(boolean isNee) {
        preferenceUtil.setBooleanValue(SHOW_GUIDE, isNee);
    }
}
