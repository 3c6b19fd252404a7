/*
 * Shows the cached user's profile (head image, name, gender, phone, QQ, WeChat, contact name),
 * lets each text field be edited in a pop-up dialog, and sends the edits to the server through the
 * presenter. Edits change only the on-screen TextViews until the finish button copies them into
 * the cached UserInfo and posts them; the success callback then writes that model back to
 * LocalCacheUtils and closes the screen. Changing the head image is a separate chain: camera
 * permission, image selection, rotation fix for camera shots, crop, local save, then upload, with
 * onUploadSucess or onUploadFail settling the thumbnail field. The fields imageSelector, imgUri,
 * imgFromGallery and prevHeadThum carry state from one step or activity result to the next.
 */
package com.calmeria.purchase.user;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ImageSelectorUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.model.domain.UserInfo;
import com.calmeria.purchase.user.model.domain.UserUploadHeaderEntity;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.IUserInformationView;
import com.calmeria.purchase.view.PayDialog;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

public class UserInformationActivity extends BaseActivity implements View.OnClickListener, IUserInformationView{

    private RelativeLayout iv_back;
    private RelativeLayout rl_name;
    private RelativeLayout rl_qq;
    private RelativeLayout rl_weixin;
    private RelativeLayout rl_numbler;
    private RelativeLayout rl_mineOrder;
    private RelativeLayout rl_gender;
    private RelativeLayout rl_constacts_name;
    private TextView tv_nick;
    private TextView tv_tel;
    private TextView tv_gender;
    private TextView tv_qq;
    private TextView tv_weixin;
    private ImageLoaderView iv_head;
    /**
     * Cached user model read in getDate; it stays null if reading the cache throws, and a later
     * save click then fails inside its try block.
     */
    private UserInfo loginEntity;
    private TextView tv_update_finish;
    private MyAccountPresenterImpl presenter;
    /**
     * Gender code sent to the server: 1 when the gender text is exactly "男", otherwise 0, so an
     * empty gender is sent as 0.
     */
    private int gend;
    private ImageSelectorUtils imageSelector;
    /**
     * Image being processed: set by the selector callback, replaced by the picked or
     * rotation-adjusted image, and cleared when a crop is cancelled.
     */
    private Uri imgUri;
    /**
     * Tells the crop-cancel handler whether imgUri came from the gallery, so that only camera
     * captures get deleted.
     */
    private boolean imgFromGallery;
    /**
     * Thumbnail value from before the pending upload, put back by onUploadFail.
     */
    private String prevHeadThum;
    private ProgressDialog dialog;
    /**
     * Screen width in pixels, used to size both edit dialogs to 80 percent of it.
     */
    private int screenWidth;
    private TextView tv_constacts_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        screenWidth = DeviceUtils.getScreenWidth(this);
        setIsCanFinish(this, true);
        // initView must run before getDate, which writes into the views it looks up.
        initView();
        getDate();
        setListen();
        // The presenter receives this activity as its IUserInformationView.
        presenter = new MyAccountPresenterImpl(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        iv_head = (ImageLoaderView) findViewById(R.id.iv_head);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_numbler = (RelativeLayout) findViewById(R.id.rl_numbler);
        rl_mineOrder = (RelativeLayout) findViewById(R.id.rl_mineOrder);
        rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);

        rl_constacts_name = (RelativeLayout) findViewById(R.id.rl_constacts_name);

        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_constacts_name = (TextView) findViewById(R.id.tv_constacts_name);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_update_finish = (TextView) findViewById(R.id.tv_update_finish);
        // One progress dialog is reused for the head upload; its message is set in setCropImg.
        dialog = new ProgressDialog(this);
    }

    /**
     * 设置数据
     */
    private void getDate() {
       UserInfo.BackinfoBean backinfoEntity;
       // Any exception or a missing backinfo returns early and leaves every field with its layout
       // text.
       try {
           loginEntity = LocalCacheUtils.getInstance().getUserInfo();
           backinfoEntity = loginEntity.getBackinfo();
           if (backinfoEntity == null) {
               return;
           }
       }catch (Exception e) {
           e.printStackTrace();
           return;
       }
       // The head is drawn from the original-size image URL, not the thumbnail.
       iv_head.setCircleUrl(backinfoEntity.getHead_image_orig());
       tv_nick.setText(backinfoEntity.getName());
       // A null sex becomes empty text, which the gender dialog treats as the second option and
       // the save treats as gend 0.
       tv_gender.setText(backinfoEntity.getSex() == null ? "" :backinfoEntity.getSex());
       tv_tel.setText(backinfoEntity.getMobile_phone());
       tv_qq.setText(backinfoEntity.getQq());
       tv_weixin.setText(backinfoEntity.getWx());
       tv_constacts_name.setText(backinfoEntity.getConstacts_name());
    }

    /**
     * 设置監聽
     */
    private void setListen() {
        iv_back.setOnClickListener(this);
        rl_mineOrder.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_numbler.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_constacts_name.setOnClickListener(this);
        tv_update_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_update_finish:       //上传信息
                // The gender code comes from the displayed text, not from the sex field used by
                // the gender dialog.
                if (tv_gender.getText().toString().equals("男")) {
                    gend =1;
                }else {
                    gend =0;
                }
                // The cached model is updated before the post so onPostUserInfoSuceess can save it
                // as is; if the post fails, the in-memory model keeps the edits but the cache is
                // not rewritten.
                try {
                    loginEntity.getBackinfo().setName(tv_nick.getText().toString());
                    loginEntity.getBackinfo().setSex(tv_gender.getText().toString());
                    loginEntity.getBackinfo().setMobile_phone(tv_tel.getText().toString());
                    loginEntity.getBackinfo().setQq(tv_qq.getText().toString());
                    loginEntity.getBackinfo().setWx(tv_weixin.getText().toString());
                    loginEntity.getBackinfo().setConstacts_name(tv_constacts_name.getText().toString());
                    // The server gets the numeric gend while the model keeps the gender text; the
                    // phone number is stored locally but is not part of this post.
                    presenter.doPostUpdteUserInfo(loginEntity.getBackinfo().getUser_id(),
                            tv_nick.getText().toString(),gend,tv_qq.getText().toString(),
                            tv_weixin.getText().toString(),tv_constacts_name.getText().toString());
                }catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(this,"保存失败");
                    finish();
                }
                break;
            case R.id.rl_mineOrder:                    //修改头像
                // The subscriber runs for the camera permission result and opens the image chooser
                // only if it was granted; otherwise a toast asks the user to enable it in
                // settings.
                RxPermissions.getInstance(UserInformationActivity.this)
                        .requestEach(Manifest.permission.CAMERA)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                 showDialog();
                            } else {
                                 ToastUtils.show(UserInformationActivity.this,"请在设置中打开相机权限");
                            }
                        });
                break;
            case R.id.rl_name :               //修改昵称
                // Each field dialog edits only the given TextView; nothing reaches the model until
                // the finish button.
                showDialogAlterInfo("店铺名称", tv_nick);
                break;
            case R.id.rl_constacts_name:     //修改联系人
                showDialogAlterInfo("联系人", tv_constacts_name);
                break;
            case R.id.rl_gender:
                showDialogAlterSex();    //修改性別
                break;
            case R.id.rl_qq:
                showDialogAlterInfo("QQ", tv_qq);
                break;
            case R.id.rl_weixin:
                showDialogAlterInfo("微信", tv_weixin);
                break;
            default:
                break;
        }
    }

    /**
     * 修改信息
     */
    private void showDialogAlterInfo(String dialog_title, TextView tv_type) {
        // Builds a dialog prefilled with tv_type's current text and the caret at its end; confirm
        // copies the edit text back into tv_type, cancel discards it, and the delete icon only
        // empties the input.
        final PayDialog builder = new PayDialog(this,R.style.dialog);
        final  View payWayDialogView = View.inflate(this,R.layout.dialog_alter_phone,null);
        TextView bt_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView bt_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        ImageView iv_delete = (ImageView) payWayDialogView.findViewById(R.id.iv_delete);
        TextView title = (TextView) payWayDialogView.findViewById(R.id.dialog_title);
        title.setText("修改"+dialog_title);
        final AppCompatEditText ed_new_qq = (AppCompatEditText) payWayDialogView.findViewById(R.id.ed_new_phone);
        ed_new_qq.clearFocus();
        ed_new_qq.setText(tv_type.getText().toString());
        ed_new_qq.setSelection(tv_type.getText().toString().length());
        bt_cancel.setOnClickListener(new View.OnClickListener() { //取消
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() { //清空
            @Override
            public void onClick(View v) {
                ed_new_qq.setText("");
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() { //确认
            @Override
            public void onClick(View v) {
                tv_type.setText(ed_new_qq.getText().toString());
                builder.dismiss();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // Example: on a 1080-pixel-wide screen the dialog is 864 pixels wide.
        lp.width = (int) (screenWidth*0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /**
     * 修改性别
     */
    String sex;
    private void showDialogAlterSex() {
        final PayDialog builder = new PayDialog(this,R.style.dialog);
        final  View payWayDialogView = View.inflate(this,R.layout.dialog_alter_sex,null);
        TextView bt_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView bt_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        RadioGroup radioGroup = (RadioGroup) payWayDialogView.findViewById(R.id.rg_sex);
        RadioButton man = (RadioButton) payWayDialogView.findViewById(R.id.rb_man);
        RadioButton woman = (RadioButton) payWayDialogView.findViewById(R.id.rb_women);
        // The dialog starts from the shown text: "男" checks the first button, and anything else,
        // including empty text, checks the second.
        sex = tv_gender.getText().toString();
        if (sex.equals("男")) {
            man.setChecked(true);
        }else {
            woman.setChecked(true);
        }
        // Only a change of selection updates sex, so confirming without a change writes back the
        // text that was already shown.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i==man.getId()){
                    sex = "男";
                }else if(i==woman.getId()){
                    sex = "女";
                }
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() { //取消
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() { //确认
            @Override
            public void onClick(View v) {
                tv_gender.setText(sex);
                builder.dismiss();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (screenWidth*0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, and imgUri keeps whatever value it had.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 3 takes the image URI from the result intent and marks it as a gallery
            // image before cropping.
            case 3:     //相册选择
                try {
                    if (data != null && data.getData() != null) {
                        imgUri = data.getData();
                        imgFromGallery = true;
                        cropImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(this,"图片处理失败,请重试");
                }
                break;
            case 1:     //拍照
                try {
                    // Request code 1 reads no result data; it uses the imgUri set by the selector
                    // callback and swaps it for the rotation-adjusted image that adjustDegree
                    // returns.
                    if (imgUri != null && imageSelector != null) {
                        imgUri = imageSelector.adjustDegree(imgUri.getPath());//调整图片旋转角度
                        imgFromGallery = false;
                        cropImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(this,"图片处理失败,请重试");
                }
                break;
            // Request code 2 carries the crop result; in every branch an exception becomes a retry
            // toast.
            case 2:     //裁剪结果
                try {
                    if (data != null){
                        setCropImg(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(this,"图片处理失败,请重试");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Needs imageSelector and imgUri to be set. If the crop is cancelled, a camera image at imgUri is
     * deleted and imgUri is cleared.
     */
    private void cropImage() {
        // Gallery images are left in place; only a camera capture is removed through the content
        // resolver.
        imageSelector.cropImage(imgUri, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (!imgFromGallery) {
                    getContentResolver().delete(imgUri, null, null);
                }
                imgUri = null;
            }
        });
    }

    private void setCropImg(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            // The cropped bitmap comes from the "data" extra; the file it is saved to serves as
            // both the local thumbnail path and the upload body.
            Bitmap mBitmap = bundle.getParcelable("data");
            dialog.setMessage("正在保存图像，请稍候...");
            File file = imageSelector.saveBitmap(mBitmap);
            iv_head.setImageBitmap(mBitmap);
            // The progress dialog stays up until an upload callback or the catch below dismisses
            // it.
            dialog.show();
            try {
                // Until the upload succeeds, the thumbnail points at the local file.
                // onUploadSucess then replaces it with the server values, and onUploadFail
                // restores the previous value.
                prevHeadThum = loginEntity.getBackinfo().getHead_image_thum();
                loginEntity.getBackinfo().setHead_image_thum("file://" + file.getAbsolutePath());
                presenter.doUploadHeadUserInfo(file,loginEntity.getBackinfo().getUser_id());
            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }
        }
    }



    /**
     * 修改头像
     */
    private void showDialog() {
        // The selector is created once and kept, because the camera branch of onActivityResult
        // needs the same instance to adjust the image.
        if (imageSelector == null) {
            imageSelector = new ImageSelectorUtils(this);
        }
        imageSelector.selectImage(new ImageSelectorUtils.SelectorCallBack() {
            @Override
            public void callBack(Uri uri) {
                // The URI handed to this callback is where request code 1 later looks for the
                // camera shot.
                imgUri = uri;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPostUserInfoSuceess(Object sucessMessage) {
        // loginEntity already holds the edited fields from the save click, including the phone and
        // gender text, so these are what the cache receives.
        LocalCacheUtils.getInstance().saveUserInfo(loginEntity);
        dialog.dismiss();
        ToastUtils.show(this,"保存成功");
        finish();
    }

    @Override
    public void onPostUserInfoFail(String errorMessage) {
        dialog.dismiss();
        ToastUtils.show(this,errorMessage);
    }

    @Override
    public void onUploadSucess(UserUploadHeaderEntity entity) {
        dialog.dismiss();

        // Server values replace the local file path; the server's head_image goes into
        // head_image_orig, which getDate draws next time. The screen stays open after a successful
        // upload.
        loginEntity.getBackinfo().setHead_image_thum(entity.getBackinfo().getHead_image_thum());
        loginEntity.getBackinfo().setHead_image_orig(entity.getBackinfo().getHead_image());

        LocalCacheUtils.getInstance().saveUserInfo(loginEntity);
        ToastUtils.show(this,"上传成功");
    }


    @Override
    public void onUploadFail(String errorMessage) {
        dialog.dismiss();
        // Only the thumbnail field is rolled back; the cropped bitmap already set on iv_head stays
        // on screen.
        loginEntity.getBackinfo().setHead_image_thum(prevHeadThum);
        ToastUtils.show(this,errorMessage);
    }
}
