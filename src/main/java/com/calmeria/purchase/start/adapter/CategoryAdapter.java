/*
 * Splits the category list into pages of pageCount (4) items for a ViewPager, with each page a
 * MeasureGridView backed by a CategoryItemAdapter over that slice. setCategoryEntities recomputes
 * totalSize and the page count, which getCount returns. Tapping a cell switches MainActivity to
 * the shopping hall tab with that category's id.
 */
package com.calmeria.purchase.start.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.start.model.domain.IndexDataEntity;
import com.calmeria.purchase.view.MeasureGridView;

import java.util.List;

public class CategoryAdapter extends PagerAdapter {
    private final SparseArray<View> mHolderArray = new SparseArray<>();
    private List<IndexDataEntity.BackinfoEntity.GoodsCategorysEntity> categorysEntities;
    /**
     * Number of pages, derived from totalSize by caculatePageCount; pageCount is the number of
     * items per page.
     */
    private int pageSize = 0 ;
    private int pageCount = 4 ;
    private int totalSize = 0 ;
    private Context context ;

    public CategoryAdapter(List<IndexDataEntity.BackinfoEntity.GoodsCategorysEntity> categorysEntities, Context context) {
        this.context = context ;
        setCategoryEntities(categorysEntities);

    }



    public void setCategoryEntities(List<IndexDataEntity.BackinfoEntity.GoodsCategorysEntity> categorysEntities) {
        this.categorysEntities = categorysEntities;
        // Throws if the list is null; the constructor calls this method, so a list is required
        // from the start.
        totalSize = categorysEntities.size() ;
        caculatePageCount();
    }

    @Override
    public int getCount() {
        return pageSize;
    }

    public void caculatePageCount(){
        // Ceiling division: 8 items give 2 pages, 10 give 2 + 1 = 3, and 0 give 0.
        if(totalSize % pageCount == 0) {
            pageSize = totalSize / pageCount ;
        } else {
            pageSize = totalSize / pageCount + 1 ;
        }

    }

    public List<IndexDataEntity.BackinfoEntity.GoodsCategorysEntity> getCategorysEntitiesByPage(int page){
        // The last page may be short: page 2 of 10 items gives subList(8, 10). The result is a
        // view onto the backing list.
        return  (page + 1)*pageCount > totalSize ? categorysEntities.subList(pageCount*page,totalSize):categorysEntities.subList(pageCount*page, (page+1)*pageCount);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView(mHolderArray.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        final MeasureGridView gridView = (MeasureGridView)LayoutInflater.from(view.getContext()).inflate(R.layout.item_index_category, view, false);
        gridView.setAdapter(new CategoryItemAdapter(context, getCategorysEntitiesByPage(position)));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                if (context instanceof MainActivity){
                    MainActivity mainActivity = (MainActivity)context ;
                    // Maps the page and cell back to the full list as position * 4 + p, which
                    // matches pageCount of 4; page 1, cell 2 gives index 6.
                    mainActivity.showTab(MainActivity.SHOPPINGHALL, categorysEntities.get(position * 4 + p).getGoods_category_id());
                }

            }
        });
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Sets the pager container, not the page, to a quarter of the screen width on each
        // instantiation; 1080 gives 270.
        int w = DeviceUtils.getScreenWidth(context)/4;
        params.height = w;
        view.setLayoutParams(params);
        view.addView(gridView);
        mHolderArray.put(position, gridView);
        return gridView;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
