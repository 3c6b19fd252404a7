/*
 * Opens two static account screens under Robolectric and checks what they show. The About screen's
 * version label reflects the build's version name. The VIP tips screen takes its bar title from
 * the "title" extra, falls back to a default title without it, and loads a page bundled in the
 * app's assets into its AutoWebView.
 */
package com.calmeria.purchase.user;

import android.content.Intent;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.wigetlibrary.wiget.AutoWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About (the version name) and the VIP rules page (the bundled vip_txt.html, titled by the caller). */
@RunWith(RobolectricTestRunner.class)
public class AboutAndVipTipsTest {

    @Test
    public void aboutShowsTheInstalledVersionName() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        // The label is a fixed prefix plus the version name this test build carries, so a version
        // bump changes this expectation.
        assertEquals("当前版本号:  1.7.1", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void vipRulesLoadTheBundledPageUnderTheGivenTitle() throws Exception {
        // The "title" extra is what sets the bar title below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipTipsActivity.class).putExtra("title", "会员充值说明");
        VipTipsActivity tips = Robolectric.buildActivity(VipTipsActivity.class, intent).setup().get();
        assertEquals("会员充值说明", ((TextView) tips.findViewById(R.id.tv_bar_title)).getText().toString());
        AutoWebView web = tips.findViewById(R.id.web_tips);
        assertEquals("file:///android_asset/vip_txt.html", shadowOf(web).getLastLoadedUrl());
        // read() returns -1 on an empty stream, so a positive first byte shows the asset is
        // present and not empty.
        assertTrue(RuntimeEnvironment.getApplication().getAssets().open("vip_txt.html").read() > 0);

        // Started with no extra, the screen falls back to its own default title.
        VipTipsActivity plain = Robolectric.setupActivity(VipTipsActivity.class);
        assertEquals("VIP特权说明", ((TextView) plain.findViewById(R.id.tv_bar_title)).getText().toString());
    }
}
