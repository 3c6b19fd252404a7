/*
 * Drives the profile screen against the fake backend, after signing in with cached user info. Text
 * fields are edited through a dialog opened from each row, sex through a choice dialog, and the
 * finish button saves everything at once. The avatar goes through an album pick and a crop, both
 * started for results, before the cropped bitmap is uploaded. Both tests check the server's user
 * record and the cached user info.
 */
package com.calmeria.purchase.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit the profile (name, sex, contact, QQ, WeChat) and change the avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserInformationActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private UserInformationActivity activity;

    @Before
    public void open() {
        AccountSupport.loginWithUserInfo(backend, "canteen");
        activity = Robolectric.setupActivity(UserInformationActivity.class);
    }

    @Test
    public void editedFieldsAreSavedOnTheServerAndInTheCache() {
        // The name shown at start comes from the signed-in user.
        assertEquals("川味小馆", text(R.id.tv_nick));
        // Each text row opens a dialog with the same input field; see edit.
        edit(R.id.rl_name, "川味小馆二店");
        edit(R.id.rl_constacts_name, "赵经理");
        edit(R.id.rl_qq, "200002");
        edit(R.id.rl_weixin, "zhao_wx");
        // The sex dialog shows the choice on the screen only once confirmed.
        activity.findViewById(R.id.rl_gender).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        sex.findViewById(R.id.rb_women).performClick();
        sex.findViewById(R.id.tv_sure).performClick();
        assertEquals("女", text(R.id.tv_gender));

        // Saving sends all edits at once, and a successful save finishes the activity.
        activity.findViewById(R.id.tv_update_finish).performClick();
        backend.await("the save", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        State.User u = backend.state().users.get(0);
        // All five fields are joined into one string so a single assertion shows every stored
        // value together.
        assertEquals("川味小馆二店|女|赵经理|200002|zhao_wx", u.name + "|" + u.sex + "|" + u.contacts_name + "|" + u.qq + "|" + u.wx);
        // The cache takes the new name too, so screens that read it see the change.
        assertEquals("川味小馆二店", LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getName());
    }

    @Test
    public void aPickedAndCroppedPictureIsUploadedAndShown() {
        // The camera permission is granted first so that tapping the avatar row shows the chooser
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.rl_mineOrder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 of the chooser starts the album pick.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);   // 从相册选择
        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        // Request code 3 is the album pick. Its result carries a content URI for the chosen
        // picture.
        assertEquals(3, pick.requestCode);
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // A picked picture is sent on to cropping with request code 2.
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // The crop returns its bitmap in the "data" extra, and that bitmap is uploaded.
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        backend.await("the upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        ImageView shown = activity.findViewById(R.id.iv_head);
        // Its 30-pixel width shows that the avatar view displays the cropped bitmap itself.
        assertEquals(30, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        String head = backend.state().users.get(0).head_image;
        // The server's head image path contains the user id U1001, and the cache stores the same
        // path as head_image_orig.
        assertTrue(head.contains("head_U1001"));
        assertEquals(head, LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getHead_image_orig());
    }

    /**
     * Opens the dialog for the given row, types the value and confirms. Every text row uses the
     * same ed_new_phone field.
     */
    private void edit(int row, String value) {
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_new_phone)).setText(value);
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    /**
     * Reads the current text of a TextView on the profile screen.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
