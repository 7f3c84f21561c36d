/*
 * Shows one brand's details, fetched by the id in the launching intent, and lets the user call the
 * brand's phone number. onCreate binds the views before starting the request, because the response
 * fills those views through initData. Tapping the phone row checks the CALL_PHONE permission. When
 * it is granted, the number is dialled at once. Otherwise the app's system settings open or the
 * permission is requested, and onRequestPermissionsResult dials once it is granted. Dialling reads
 * the number from the loaded detail, so nothing happens before the detail arrives.
 */
package com.dorlebex.gzhs.ui;

import static android.Manifest.permission.CALL_PHONE;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.gzhs.R;
import com.dorlebex.gzhs.adapter.ImageAdapter;
import com.dorlebex.gzhs.base.App;
import com.dorlebex.gzhs.base.BaseTitleActivity;
import com.dorlebex.gzhs.bean.RecommentDetailBean;
import com.dorlebex.gzhs.http.EntityObject;
import com.dorlebex.gzhs.http.OkUtils;
import com.dorlebex.gzhs.http.PhpParamsUtils;
import com.dorlebex.gzhs.http.ResultCallBackListener;
import com.dorlebex.gzhs.utils.GlideCircleTransform;

public class BrandDetailActivity extends BaseTitleActivity {
    private LinearLayoutManager layoutManager;
    protected String[] needPermissions = {
            Manifest.permission.READ_PHONE_STATE
    };
    private RecyclerView mRecyclerView;
    private DividerItemDecoration itemDecoration;
    private ImageAdapter imageAdapter;

    private ImageView image;
    private TextView brandType;
    private TextView brandCompany;
    private TextView salesNum;
    private TextView buildTime;
    private TextView brandName;
    private TextView address;
    private TextView phone;

    private boolean isNeedCheck = true;


    private int id;
    private RecommentDetailBean data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);
        setTitle("品牌");
        showBackIv(true);
        // -1 when the intent has no id; the value is still sent as the id parameter.
        id = getIntent().getIntExtra("id", -1);
        initView();
        getDetail();
    }


    /**
     * 显示缺失权限提示
     */
    private void showMissingPermissionDialog() {
        // Builds a dialog that cannot be dismissed by back or outside taps: cancel only shows a
        // toast, and the settings button opens this app's details page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);

        // 拒绝, 提示需开启电话权限
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(BrandDetailActivity.this, "拨打电话需开启电话权限功能", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                startAppSettings();
            }
        });

        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own page in system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * ACTION_CALL dials without further user confirmation and needs CALL_PHONE granted; both
     * callers reach this only after checking or receiving that grant.
     */
    private void CallPhone() {
        // 详情尚未加载时无号码可拨
        if (data == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + data.getPhone()));
        startActivity(intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallPhone();
                } else {
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();

                }
                return;
            }

        }
    }

    /**
     * Request code linking requestPermissions in the phone click handler to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    private void getDetail() {
        // Requests action get_Content with cid 9 and this activity's id. The TypeToken passes the
        // full generic EntityObject<RecommentDetailBean> type to Gson, which a plain class literal
        // cannot carry.
        OkUtils.getInstances().httpPhpGet(BrandDetailActivity.this,
                PhpParamsUtils.getInstances().getDetailParams("9", id), new TypeToken<EntityObject<RecommentDetailBean>>() {
                }.getType(), new ResultCallBackListener<RecommentDetailBean>() {
            @Override
            public void onSuccess(EntityObject<RecommentDetailBean> entity) {
                // Kept in the field so CallPhone can read the number later; initData runs only for
                // non-null data because it reads many of its fields.
                data = entity.getData();
                if (data != null)
                    initData();
            }

            // On failure data stays null, so tapping the phone row does nothing.
            @Override
            public void onFailure(String errorId, String msg) {

            }
        });

    }

    private void initData() {
        // Loads the thumbnail through GlideCircleTransform, using the application context rather
        // than this activity.
        Glide.with(App.getInstance()).load(data.getThumb()).transform(new GlideCircleTransform(App.getInstance())).into(image);
        brandType.setText(data.getTitle());
        setSpanText(brandCompany, "公司全称", data.getFull_name());
        setSpanText(salesNum, "年销量", data.getSales_volume());
        setSpanText(buildTime, "建厂时间", data.getSet_time());
        setSpanText(brandName, "主要品牌", data.getMain_brand());
        address.setText(data.getAddress());
        // Relies on the adapter created in initView, which onCreate runs before the request.
        imageAdapter.setData(data.getExhibition());
        // Concatenating with an empty string turns the value into text whatever its type; a null
        // shows as the word null.
        phone.setText("" + data.getPhone());
    }

    private void initView() {
        image = findViewById(R.id.image);
        brandType = findViewById(R.id.brandType);
        brandCompany = findViewById(R.id.brandCompany);
        salesNum = findViewById(R.id.salesNum);
        buildTime = findViewById(R.id.buildTime);
        brandName = findViewById(R.id.brandName);
        address = findViewById(R.id.address);
        phone = findViewById(R.id.phone);

        findViewById(R.id.rlPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int selfPermission = ContextCompat.checkSelfPermission(BrandDetailActivity.this, CALL_PHONE);
                // If the permission is not granted and the system says a rationale should be shown
                // (the user refused before), the app's settings page opens instead. Otherwise the
                // system prompt is shown, and its answer arrives in onRequestPermissionsResult.
                if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(BrandDetailActivity.this, CALL_PHONE)) {
                        Toast.makeText(BrandDetailActivity.this, "请开启电话权限功能！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(BrandDetailActivity.this, new String[]{CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    CallPhone();
                }

            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);
        // Vertical scrolling is turned off, so the list does not scroll on its own.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        imageAdapter = new ImageAdapter(this, true);
        itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_white_bg));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(imageAdapter);
    }

    /**
     * Bolds the title and the full-width colon after it, because the span ends at
     * title.length()+1. Example: title 年销量 (3 characters) and description 500 give 年销量：500, with
     * characters 0 to 3 in bold.
     */
    private void setSpanText(TextView text, String title, String description) {
        SpannableStringBuilder sp = new SpannableStringBuilder(title + "：" + description);
        sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, title.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(sp);
    }
}
