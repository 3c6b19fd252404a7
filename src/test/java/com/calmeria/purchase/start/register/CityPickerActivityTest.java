/*
 * Tests CityPickerActivity under Robolectric. The first test counts the full city list, a location
 * row plus eight rows from city.db, checks the first letter header, then types a district name
 * into the search field. The single search result, once clicked, finishes the activity with
 * RESULT_OK and the picked city. The second test grants the phone-state and location permissions
 * so locating runs, and checks that a row reading 定位匹配失败 does not finish the activity.
 */
package com.calmeria.purchase.start.register;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.purchase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityPickerActivityTest {

    @Test
    public void listsTheCitiesOfTheDatabaseAndReturnsTheOneFound() {
        CityPickerActivity activity = Robolectric.setupActivity(CityPickerActivity.class);
        ListView all = activity.findViewById(R.id.listview_all_city);
        // the location row, then the 8 rows of city.db sorted by pinyin
        assertEquals(9, all.getAdapter().getCount());
        // populateItems makes the ListView create its child views so that getChildAt returns rows.
        shadowOf(all).populateItems();
        // Row 0 is the location row, so row 1 is the first city and shows its letter header, "B".
        assertEquals("B", ((TextView) all.getChildAt(1).findViewById(R.id.tv_letter)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_search)).setText("西湖");
        ListView result = activity.findViewById(R.id.listview_search_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(1, result.getAdapter().getCount());
        shadowOf(result).populateItems();
        shadowOf(result).performItemClick(0);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The picked value joins the city and the district with "--".
        assertEquals("杭州--西湖区", shadow.getResultIntent().getStringExtra(CityPickerActivity.KEY_PICKED_CITY));
    }

    @Test
    public void aFailedLocationIsNotPickedAsACity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        CityPickerActivity activity = Robolectric.setupActivity(CityPickerActivity.class);
        // Idling lets the location attempt report back before the first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView all = activity.findViewById(R.id.listview_all_city);
        shadowOf(all).populateItems();
        View locate = all.getChildAt(0);
        assertEquals("定位匹配失败", ((TextView) locate.findViewById(R.id.tv_city_name)).getText().toString());

        locate.performClick();
        // The activity stays open, so no city result is returned for a failed location.
        assertFalse(activity.isFinishing());
    }
}
