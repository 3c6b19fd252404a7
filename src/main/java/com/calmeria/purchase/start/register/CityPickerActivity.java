/*
 * Lets the user pick a city from the city table of the bundled "city.db" database: by scrolling
 * the full list, jumping to a pinyin initial with the side letter bar, or typing a keyword. The
 * full list is loaded once in onCreate and sorted by pinyin initial. Each change to the search
 * text runs a LIKE query whose matches fill a second list. A device location is shown in the list
 * adapter only when its city and district have a zipcode row in the table. A pick from either list
 * ends the screen with RESULT_OK and the chosen text in the KEY_PICKED_CITY extra.
 */
package com.calmeria.purchase.start.register;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonslibrary.commons.net.RequestCallBack;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.start.adapter.CityListAdapter;
import com.calmeria.purchase.start.adapter.ResultListAdapter;
import com.calmeria.purchase.start.customview.SideLetterBar;
import com.calmeria.purchase.start.model.domain.City;
import com.calmeria.purchase.start.model.domain.LocateState;
import com.calmeria.purchase.uitls.AssetsDatabaseManager;
import com.maplocationlibrary.map.Location;
import com.maplocationlibrary.map.impl.BDLocationImpl;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityPickerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which back() returns the picked text, either a bare city name or
     * "city--district".
     */
    public static final String KEY_PICKED_CITY = "picked_city";
    public static final int REQUEST_CODE_PICK_CITY = 1888;

    private ListView mListView;
    private SideLetterBar mLetterBar;
    private List<City> mAllCities;
    private CityListAdapter mCityAdapter;
    private EditText searchBox;
    private ImageView clearBtn;
    private ImageView backBtn;
    private ViewGroup emptyView;
    private ListView mResultListView;
    private ResultListAdapter mResultAdapter;

    private SQLiteDatabase db;
    private AssetsDatabaseManager mg;
    /**
     * Column names of the city table, read by all three query methods; the pinyin column is
     * literally named "pinying".
     */
    private static final String NAME = "cityname";
    private static final String DISTRICT = "district";
    private static final String PROVINCE = "province";
    private static final String ZIPCODE = "zipcode";
    private static final String PINYIN = "pinying";
    /**
     * Last position reported by the locator, stored on each successful fix.
     */
    Location result;
    /**
     * initData must run before initView because initView attaches mCityAdapter and mResultAdapter
     * to their lists, and initLocation runs last because its callbacks update mCityAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);


        initData();
        initView();
        initLocation();
    }

    /**
     * Reads the whole city table synchronously, then builds the main adapter. A tap on a city row
     * returns it at once through back(), and a tap on the locate entry starts a new location
     * request.
     */
    private void initData() {

        mAllCities = getAllCities();

        mCityAdapter = new CityListAdapter(this, mAllCities);
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                back(name);
            }

            @Override
            public void onLocateClick() {
                location();
            }
        });

        // Starts with no data; afterTextChanged fills it through changeData whenever a search
        // finds at least one city.
        mResultAdapter = new ResultListAdapter(this, null);
    }

    /**
     * The text watcher uses clearBtn, emptyView and mResultListView, which are looked up further
     * down. That works only because the watcher fires on later text changes, after initView has
     * finished.
     */
    private void initView() {
        mListView = (ListView) findViewById(R.id.listview_all_city);
        mListView.setAdapter(mCityAdapter);

        // 1, 字母表的点击处理
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps a letter to its first row, so a touch on the bar scrolls the
                // list to that group.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        // 2, 搜索框的编辑处理
        searchBox = (EditText) findViewById(R.id.et_search);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // An empty keyword hides the clear button, the empty-state view and the result
                // list, so the full city list shows again.
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);

                    List<City> result = getSearchCity(keyword);
                    // With no match the empty view is shown and changeData is not called, so the
                    // result adapter keeps its earlier rows.
                    if (result== null || result.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        mResultAdapter.changeData(result);
                    }
                }
            }
        });
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        //模糊查询搜索listview
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns "cityName--district", the same format setLocation uses for the located
                // entry.
                back(mResultAdapter.getItem(position).getCityName()+"--"+mResultAdapter.getItem(position).getDistrict());
            }
        });

        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);

        backBtn = (ImageView) findViewById(R.id.back);
        clearBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }
    private void initLocation() {
        location();
    }

    /**
     * Asks for location permissions through RxPermissions, which reports each permission on its
     * own. Locating starts from inside the subscriber when a permission is granted, and both
     * callbacks run later on the locator's schedule.
     */
    private void location() {
        RxPermissions.getInstance(this).requestEach( Manifest.permission.READ_PHONE_STATE).subscribe(permission -> {
            if (permission.granted) {
            }
        });
        RxPermissions.getInstance(this).requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION).subscribe(permission -> {
            if (permission.granted) {
                BDLocationImpl.getInstance().start(new RequestCallBack<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Kept in a field so the fix stays available after this callback returns.
                        result = location;
                        String city = location.getCity();
                        String district = location.getDistrict();
                        // Checks the fix against the city table. An empty zipcode means no row
                        // matched, or the lookup threw, so the location is not shown.
                        String zipcode = getSearchCityZcode(city,district);
                        if(TextUtils.isEmpty(zipcode)){
                            ToastUtils.show(CityPickerActivity.this, "定位匹配失败");
                        }else{
                            setLocation(location);
                        }
                        // Pauses the locator after any successful fix, whether or not it matched,
                        // so one request gives one update.
                        BDLocationImpl.getInstance().onPause();
                    }
                    @Override
                    public void onFailure(String errorMessage, Exception e) {
                        logI(errorMessage);
                        ToastUtils.show(CityPickerActivity.this,"定位失败，请手动选择城市");
                        // Marks the locate entry in the list as failed so it no longer waits for a
                        // result.
                        mCityAdapter.updateLocateState(LocateState.FAILED, "定位匹配失败");
                    }
                });
            }
        });

    }
    /**
     * Shows the matched location in the list as "city--district", for example "Hangzhou--Xihu"
     * from city "Hangzhou" and district "Xihu"; 888 is passed as the state value.
     */
    private void setLocation(Location location){
        String city = location.getCity();
        String district = location.getDistrict();
        String textlocation = city+"--"+district;
        mCityAdapter.updateLocateState(888, textlocation);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_search_clear:
                // Clearing the text also fires afterTextChanged with an empty keyword, which hides
                // the same three views again.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the choice to the caller with RESULT_OK and closes the screen; the toast shows the
     * chosen text before finishing.
     */
    private void back(String city) {
        ToastUtils.show(this, "您选择的城市服务站是："+city);
        Intent data = new Intent();
        data.putExtra(KEY_PICKED_CITY, city);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called at the start of each query and paired with closeDatabase at its end, so the database
     * is fetched again for every lookup.
     */
    private void initDataBase() {
        AssetsDatabaseManager.initManager(getApplication());
        mg = AssetsDatabaseManager.getManager();
        db=  mg.getDatabase("city.db");
    }
    /**
     * Builds one City per row, in the argument order province, name, district, zipcode, pinyin,
     * then sorts the list for the letter bar and the adapter.
     */
    public List<City> getAllCities(){
        initDataBase();
        Cursor c = db.rawQuery("select * from city", null);
        List<City> result = new ArrayList<>();
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex(NAME));
            String district = c.getString(c.getColumnIndex(DISTRICT));
            String province = c.getString(c.getColumnIndex(PROVINCE));
            String zipcode = c.getString(c.getColumnIndex(ZIPCODE));
            String pinyin = c.getString(c.getColumnIndex(PINYIN));
            City city   =  new City(province,name,district,zipcode,pinyin);
            result.add(city);
        }
        c.close();
        mg.closeDatabase("city.db");
        // Collections.sort is stable, so cities that share an initial, such as "beijing" and
        // "baoding" under "b", keep their database order.
        Collections.sort(result, new CityComparator());
        return result;
    }
    private List<City> getSearchCity(String names){
        initDataBase();
        // Wraps the keyword for a substring match, so "an" becomes "%an%". A '%' or '_' typed by
        // the user also acts as a wildcard.
        String pattern = "%" + names + "%";
        // The keyword is passed as bound arguments rather than joined into the SQL, and a row
        // matches if the city name, pinyin or district contains it.
        Cursor c = db.rawQuery("select * from city where cityname like ? or pinying like ? or district like ?", new String[]{pattern, pattern, pattern});
        List<City> result = new ArrayList<>();
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex(NAME));
            String district = c.getString(c.getColumnIndex(DISTRICT));
            String province = c.getString(c.getColumnIndex(PROVINCE));
            String zipcode = c.getString(c.getColumnIndex(ZIPCODE));
            String pinyin = c.getString(c.getColumnIndex(PINYIN));
            City city = new City(province,name,district,zipcode,pinyin);
            result.add(city);
        }
        c.close();
        mg.closeDatabase("city.db");
        Collections.sort(result, new CityComparator());
        return result;
    }
    /**
     * Finds the zipcode for an exact city and district pair. If several rows match, the last one
     * read wins, and no match leaves the empty string.
     */
    private String getSearchCityZcode(String cityname,String district){
		String zipcode = "";
        try {
		    initDataBase();
            Cursor c = db.rawQuery("select * from city  where cityname = ? and district =?", new String[]{cityname,district});
            while (c.moveToNext()) {
                zipcode = c.getString(c.getColumnIndex(ZIPCODE));
            }
            c.close();
            mg.closeDatabase("city.db");
        }catch (Exception e){
		    e.printStackTrace();
        }
         return zipcode;
    }

    /**
     * Orders cities by the first character of their pinyin only. Every row needs a non-empty,
     * non-null pinyin, because substring(0, 1) throws otherwise.
     */
    private class CityComparator implements Comparator<City> {
        @Override
        public int compare(City lhs, City rhs) {

            String a = lhs.getPinying().substring(0,1);
            String b = rhs.getPinying().substring(0,1);

            return a.compareTo(b);
        }
    }
}
