/*
 * Lets the user crop an image file and write the result to a path chosen by the caller. The result
 * goes back through onActivityResult under request code 114. start passes the source path, the
 * target path and the output size as extras. initView reads them, wires the three buttons to
 * onClick, and hands the file and size to CropImageView in a posted task. onClick then rotates the
 * image, saves it and finishes, or cancels.
 */
package com.lanrolor.base.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.ui.CropImageView;
import com.lanrolor.utils.CameraUtils;
import com.lanrolor.utils.SysAlertDialog;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {
	public static String TAG="CropImageActivity";
	
	private String imgPath;
	private String savePath;
	private int outputX;
	private int outputY;
	
	private Button m_btnCance;
	private Button m_btnComplete;
	private Button m_btnRotate;// 旋转90度

	private CropImageView mCropImage;
	private int m_iImageRotate = 0;

	/**
	 * outputX and outputY are passed on to CropImageView.setCropWidthHeight. initView reads them
	 * with a default of 0 when they are absent.
	 */
	public static void start(Activity activity, String imgPath,
			String savePath, int outputX, int outputY) {

		Intent intent = new Intent(activity, CropImageActivity.class);

		intent.putExtra("imagePath", imgPath);
		intent.putExtra("savePath", savePath);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);

		activity.startActivityForResult(intent, 114);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onClick(View v) {
		// The rotate button calls doChange(0) on each tap, and the screen stays open.
		if (v == m_btnRotate) {
			mCropImage.doChange(0);
		} else if (v == m_btnComplete) {
			Bitmap cropImage=mCropImage.getCropImage();

			// A null crop returns with no result set and leaves the screen open, so the user can
			// try again.
			if(cropImage==null){
				return;
			}

			Intent intent = new Intent();
			// A copy is also stored through CameraUtils.savePhotoCache under the name "img",
			// whether or not the write to savePath later succeeds.
			CameraUtils.savePhotoCache(this,"img",cropImage);

			// When the save fails, a dialog is shown but RESULT_OK is still returned, only without
			// the cropImagePath extra. Callers can tell success only by that extra.
			if (mCropImage.saveCropImage(savePath, 100)) {
				intent.putExtra("cropImagePath", imgPath);
			} else {
				SysAlertDialog.showAutoHideDialog(this, "", "保存图片失败！",
						0);
			}
			setResult(RESULT_OK, intent);
			finish();
		} else if (v == m_btnCance) {
			// Cancel finishes without setResult, so the caller receives RESULT_CANCELED.
			mCropImage.recycle();
			finish();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_crop_image;
	}

	@Override
	protected void initView(View view) {
		Intent intent = getIntent();
		imgPath = intent.getStringExtra("imagePath");
		savePath = intent.getStringExtra("savePath");
		outputX = intent.getIntExtra("outputX", 0);
		outputY = intent.getIntExtra("outputY", 0);

		findViewById(R.id.ll_crop_bottom).getBackground().setAlpha(200);

		m_btnRotate = (Button) findViewById(R.id.btn_rotate);// 旋转90度
		m_btnRotate.setOnClickListener(this);

		m_btnComplete = (Button) findViewById(R.id.btn_complete);// 完成按钮
		m_btnComplete.setOnClickListener(this);

		m_btnCance = (Button) findViewById(R.id.btn_cance);// 取消按钮
		m_btnCance.setOnClickListener(this);

		// An empty or missing image path closes the screen at once, after the buttons have been
		// wired.
		if (TextUtils.isEmpty(imgPath)) {
			finish();
			return;
		}
		

		try {
			mCropImage = (CropImageView) findViewById(R.id.cropImg);
			
			// post runs the setup later on the UI thread, after initView returns. m_iImageRotate
			// is still 0 at this point, since nothing shown changes it.
			mCropImage.post(new Runnable(){

				@Override
				public void run() {
					mCropImage.setCropImageFile(imgPath,
							m_iImageRotate);
					mCropImage.setCropWidthHeight(outputX,
							outputY);
				}
			
			});

		} finally {
			mCropImage.recycle();
		}
	}
	
	@Override
	public String getSimpleName() {
		return TAG;
	}
}
