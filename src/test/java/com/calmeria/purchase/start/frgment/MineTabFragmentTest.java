/*
 * Opens MainActivity on the account tab with the canteen user logged in, using the
 * mainactivity_key extra. It then reads the fragment tagged with that tab's label: first the
 * balance, awaited until the backend answers, then the name and station texts and the money stored
 * in the cached user info. Each entry view is clicked in turn and must start its own screen, read
 * from the activity's queue of started activities.
 */
package com.calmeria.purchase.start.frgment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.ingredientspurchase.VerifierAcitvity;
import com.calmeria.purchase.start.CollectedHallActivity;
import com.calmeria.purchase.start.GuideActivity;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.statistic.StatisticsActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.AboutUsActivity;
import com.calmeria.purchase.user.AccountSupport;
import com.calmeria.purchase.user.MessageCenterActivity;
import com.calmeria.purchase.user.RechargeActivity;
import com.calmeria.purchase.user.SetActivity;
import com.calmeria.purchase.user.UserInformationActivity;
import com.calmeria.purchase.user.VipTipsActivity;
import com.calmeria.purchase.user.WaterDeatilActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account tab (main tab 3) shows the user and balance from the server and opens each account screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTabFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theTabShowsTheUserAndBalanceAndEachEntryOpensItsScreen() {
        AccountSupport.login(backend, "canteen");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("mainactivity_key", MainActivity.MINE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("个人中心");
        TextView balance = mine.getView().findViewById(R.id.tv_balance);
        // The balance text is filled from a server answer, so it is awaited and matched exactly,
        // leading space and currency sign included.
        backend.await("the balance", () -> " 余额：¥2148.00".equals(balance.getText().toString()));
        assertEquals("川味小馆", text(mine, R.id.tv_name));
        assertEquals("城东服务站", text(mine, R.id.tv_adress));
        assertEquals("2148.00", LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getMoney());

        // Pairs each clickable view id with the activity it must start. The head image and
        // textView10 both open user information, and rl_order starts MainActivity again.
        Object[][] entries = {
                {R.id.iv_head, UserInformationActivity.class}, {R.id.textView10, UserInformationActivity.class},
                {R.id.tv_vip_tips, VipTipsActivity.class}, {R.id.rl_recharge, RechargeActivity.class},
                {R.id.rl_detail, WaterDeatilActivity.class}, {R.id.rl_collection, CollectedHallActivity.class},
                {R.id.rl_verifier, VerifierAcitvity.class}, {R.id.rl_statistics, StatisticsActivity.class},
                {R.id.rl_setting, SetActivity.class}, {R.id.rl_aboutus, AboutUsActivity.class},
                {R.id.rl_help, GuideActivity.class}, {R.id.tv_bar_right, MessageCenterActivity.class},
                {R.id.rl_order, MainActivity.class}};
        ShadowActivity screen = shadowOf(main);
        // Drops the activities started during setup, so each click's intent is the next one in the
        // queue.
        screen.clearNextStartedActivities();
        for (Object[] entry : entries) {
            mine.getView().findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the one its own
            // click started.
            Intent started = screen.getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
