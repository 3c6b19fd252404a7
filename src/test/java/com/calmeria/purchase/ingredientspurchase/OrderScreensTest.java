/*
 * Covers OrderDetailAcitvity, the boss's review of a sub-account order through VerifierAcitvity
 * and OrderVerifierAcitvity, and the WeChat pay result page. The main looper is paused, so tests
 * idle it before reading dialogs. RecyclerViews are measured and laid out by hand inside the
 * waits, since their rows appear only after data arrives. Results are checked on the orders in the
 * backend state and on the toasts.
 */
package com.calmeria.purchase.ingredientspurchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseTipActivity;
import com.calmeria.purchase.ingredientspurchase.domain.OrderList;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order detail screen, the review of a sub-account's order and the WeChat result page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void logIn() {
        LocalCacheUtils.getInstance().saveLoginInfo(backend.login("canteen"));
        LocalCacheUtils.getInstance().notifyChangeUserId();
    }

    /**
     * Builds the order extra with just an id and a state; the screens load the rest.
     */
    private static Intent order(Class<?> screen, String dealId, int state) {
        OrderList.BackinfoEntity entity = new OrderList.BackinfoEntity();
        entity.setDeal_id(dealId);
        entity.setDeal_stateTag(state);
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("backinfoEntity", entity);
    }

    /**
     * Robolectric does not lay out views by itself; a fixed 1080 width and up to 8000 height let
     * every row bind.
     */
    private void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
    }

    private TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void detailShowsTheOrderAndDeletesACancelledOne() {
        // D1005 in state 5: a cancelled order, which offers delete and hides pay.
        Activity detail = Robolectric.buildActivity(OrderDetailAcitvity.class, order(OrderDetailAcitvity.class, "D1005", 5)).setup().get();
        backend.await("detail", () -> text(detail, R.id.tv_delete_order).getVisibility() == View.VISIBLE);
        RecyclerView rows = detail.findViewById(R.id.product_details_xrv);
        layOut(rows);
        // Laid out again on each check, since the rows arrive after the first layout.
        backend.await("rows", () -> { layOut(rows); return detail.findViewById(R.id.order_supplierName_tv) != null; });
        assertTrue(text(detail, R.id.order_supplierName_tv).getText().toString().contains("好运肉禽批发"));
        assertEquals(View.GONE, text(detail, R.id.tv_sure_pay).getVisibility());

        detail.findViewById(R.id.tv_delete_order).performClick();
        // Runs the click's posted work so the confirm dialog exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        backend.await("delete", detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting only flags the order with is_delete 1.
        assertEquals(1, backend.state().order("D1005").is_delete);
    }

    @Test
    public void bossApprovesASubAccountOrderWithSendTimeAndInvoice() {
        Activity list = Robolectric.buildActivity(VerifierAcitvity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.id_recyclerview);
        backend.await("review list", () -> { layOut(rows); return rows.getChildCount() > 1; });
        // Child 1 is the order row that is opened; the review screen is started for a result.
        rows.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;

        Activity review = Robolectric.buildActivity(OrderVerifierAcitvity.class, open).setup().get();
        RecyclerView lines = review.findViewById(R.id.product_details_xrv);
        backend.await("review detail", () -> { layOut(lines); return review.findViewById(R.id.tv_order_send_time_setting) != null; });
        review.findViewById(R.id.tv_order_send_time_setting).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView times = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Position 1 is stored as send_time_id "T2".
        times.performItemClick(null, 1, 1);

        review.findViewById(R.id.tv_invoice_setting).performClick();
        Intent invoiceIntent = shadowOf(review).getNextStartedActivity();
        Activity invoice = Robolectric.buildActivity(InvoiceInfoActivity.class, invoiceIntent).setup().get();
        // type2 is stored as invoice_type 0.
        invoice.findViewById(R.id.type2).performClick();
        invoice.findViewById(R.id.btn_OK).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        layOut(lines);
        lines.findViewById(R.id.productNum_detail_tv).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((TextView) count.findViewById(R.id.tv_buy_num)).setText(".");
        count.findViewById(R.id.bt_sure).performClick();
        assertTrue(count.isShowing()); // a lone "." is no quantity: the dialog stays
        count.dismiss();
        review.findViewById(R.id.tv_order_verifier).performClick();
        backend.await("approval", review::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // The review screen finishes with result code 1235.
        assertEquals(1235, shadowOf(review).getResultCode());
        assertEquals(1, backend.state().order("D1006").state);
        assertEquals("T2", backend.state().order("D1006").send_time_id);
        assertEquals(0, backend.state().order("D1006").invoice_type);
    }

    /**
     * Builds the pay result page and hands it a PayResp directly. It then waits until the page
     * finishes and has started an activity, or, for a user cancel, only finishes; the array lets
     * the lambda hand back the started intent.
     */
    private Intent wechatResult(int errCode) {
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        page.onResp(resp);
        Intent[] tip = {null};
        backend.await("result", () -> page.isFinishing() && (tip[0] = shadowOf(page).getNextStartedActivity()) != null
                || errCode == BaseResp.ErrCode.ERR_USER_CANCEL && page.isFinishing());
        // null on a user cancel, which starts nothing.
        return tip[0];
    }

    @Test
    public void wechatResultPage() {
        com.calmeria.purchase.base.AppContext.instance.type = 0;
        Intent paid = wechatResult(BaseResp.ErrCode.ERR_OK);
        assertEquals(BaseTipActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("支付成功", paid.getStringExtra("title"));
        assertEquals("支付失败", wechatResult(BaseResp.ErrCode.ERR_COMM).getStringExtra("title"));
        wechatResult(BaseResp.ErrCode.ERR_USER_CANCEL);
        // A cancel shows only a toast.
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }
}
