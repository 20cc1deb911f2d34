/*
 * Shows the shop's QR code. initView finds the image view and reads the optional restBean extra,
 * then restQrCode shows a loading dialog and asks the server for the code content. Every callback
 * outcome closes the dialog first. An error or failure becomes a short toast, while a response has
 * its data field drawn by QRCodeUtil, together with the shop name and description, into the image
 * view.
 */
package com.lanrolor.base.outfood.activity;

import android.view.View;
import android.widget.ImageView;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.RestBean;
import com.lanrolor.base.outfood.utils.QRCodeUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import okhttp3.Call;

/**
 * Shop QR code. The code content is the data of restQrCode; the shop name and description come
 * from the "restBean" extra, which is null when FoodRunActivity had no restDetail answer yet.
 */
public class ShopCodeActivity extends BaseActivity {

    ImageView shop_code_img;
    RestBean restBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_code;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void initView(View view) {
        setTitle("店铺二维码");
        shop_code_img = (ImageView) view.findViewById(R.id.shop_code_img);
        // Read before the request starts, so the response callback sees whatever extra was passed,
        // or null.
        restBean = (RestBean) getIntent().getSerializableExtra("restBean");
        restQrCode();
    }

    private void restQrCode() {
        SysAlertDialog.showLoadingDialog(mContext, "加载中");
        NetUtil.restQrCode(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String err) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, err, 1000);
            }

            @Override
            public void onResponse(String respanse, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    String url = GsonUtil.getString(respanse, "data");
                    // A missing shop, name or description becomes an empty string, so the code is
                    // still drawn without those labels.
                    String name = restBean == null || restBean.getName() == null ? "" : restBean.getName();
                    String desc = restBean == null || restBean.getDescript() == null ? "" : restBean.getDescript();
                    shop_code_img.setImageBitmap(QRCodeUtil.createImage(url, name, desc));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
