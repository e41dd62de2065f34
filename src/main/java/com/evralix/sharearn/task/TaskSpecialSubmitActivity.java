/*
 * Collects up to three screenshots and a text entry for one task, shows the task's sample images,
 * and submits everything as one multipart POST. Tapping a screenshot slot opens ImgSelectDialog
 * with the handler and the slot number. The dialog's message makes the handler start a gallery or
 * camera intent. The slot number is stored in SelectedImg because onActivityResult needs it to
 * place the decoded bitmap in the bitmaps map and the matching preview. Commit shows a progress
 * dialog and queues the request under TASKSUBMIT, which onDestroy cancels. The server's result
 * code chooses a toast, and on success the code records the submission time and opens
 * TaskSpecialMineActivity.
 */
package com.evralix.sharearn.task;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.util.MultipartEntity;
import com.evralix.sharearn.util.MultipartRequest;
import com.evralix.sharearn.util.AndroidUtil;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.SharePreUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskSpecialSubmitActivity extends BaseActivity implements View
		.OnClickListener {
	private TextView tvTitle;
	private EditText etNumber;
	private ImageView img1, img2, img3, sample1, sample2, sample3;
	private Button btnCommit;
	private ImageButton btnBack;

	/**
	 * Screenshots keyed by slot number 1 to 3; picking again for a slot replaces its entry, and
	 * slots with no entry or a null entry are left out of the upload.
	 */
	private Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	/**
	 * One fixed name, so each camera capture overwrites the same file in the external storage
	 * root, and the camera branch of onActivityResult reads it back under this name.
	 */
	private static final String IMAGE_FILE_NAME = "head_image.jpg";
	private TaskNewInfo info;
	private static final int CODE_CAMERA_REQUEST = 161;          //照相
	private static final int CODE_GALLERY_REQUEST = 160;          //从相册选取
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * Static, so it is shared by all instances; it is set just before a picker starts and read
	 * when the result arrives. While it is 0, a decoded image goes to no slot.
	 */
	private static int SelectedImg = 0;
	/**
	 * Only PROGRESS_TYPE_WAITING is passed within this class; the other values only select other
	 * texts in showProgressBar.
	 */
	public static final int PROGRESS_TYPE_LOGIN = 3;
	public static final int PROGRESS_TYPE_PAYMENT = 4;
	public static final int PROGRESS_TYPE_WAITING = 5;
	private AlertDialog progressDialog;
	private TextView tvProgressInfo;
	private SharedPreferences mShare;
	private ImgSelectDialog imgSelectDialog;
	/**
	 * Volley tag used both to queue the upload and to cancel it in onDestroy.
	 */
	private final String TASKSUBMIT = "Task_submit";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black_30));
		setContentView(R.layout.act_task_special_submit);
		// The launching intent must carry a TaskNewInfo under "info"; initView and onClick
		// dereference it with no null check.
		info = (TaskNewInfo) getIntent().getSerializableExtra("info");
		initView();
	}

	protected void initView() {
		img1 = (ImageView) findViewById(R.id.img_ss_1);
		img2 = (ImageView) findViewById(R.id.img_ss_2);
		img3 = (ImageView) findViewById(R.id.img_ss_3);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);

		sample1 = (ImageView) findViewById(R.id.iv_sample1);
		sample2 = (ImageView) findViewById(R.id.iv_sample2);
		sample3 = (ImageView) findViewById(R.id.iv_sample3);
		sample1.setOnClickListener(this);
		sample2.setOnClickListener(this);
		sample3.setOnClickListener(this);

		//diagram:[插图网址1，插图网址2，插图网址3]
		if (info.getDiagram().size() != 0 && info.getDiagram().get(0) != null
				&& !"".equals(info.getDiagram().get(0))) {
			// A sample loads only when the list is long enough and its entry is non-null and
			// non-empty; with two URLs, sample1 and sample2 load and sample3 keeps its layout
			// image.
			Glide.with(this).load((String) info.getDiagram().get(0)).into(sample1);
		}
		if (info.getDiagram().size() >= 2 && info.getDiagram().get(1) != null
				&& !"".equals(info.getDiagram().get(1))) {
			Glide.with(this).load((String) info.getDiagram().get(1)).into(sample2);
		}
		if (info.getDiagram().size() >= 3 && info.getDiagram().get(2) != null
				&& !"".equals(info.getDiagram().get(2))) {
			Glide.with(this).load((String) info.getDiagram().get(2)).into(sample3);
		}

		btnCommit = (Button) findViewById(R.id.btn_commit);
		btnCommit.setOnClickListener(this);
		etNumber = (EditText) findViewById(R.id.et_number);

		tvTitle = (TextView) findViewById(R.id.tv_page_title);
		tvTitle.setText("提交任务");

		btnBack = (ImageButton) findViewById(R.id.btn_page_back);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_page_back:
				finish();
				break;
			case R.id.btn_commit:
				// The dialog goes up before the request is built; the listeners in
				// uploadScreenshot hide it for result codes 0 to 5 and on network error.
				showProgressBar(PROGRESS_TYPE_WAITING);
				uploadScreenshot();
				break;
			case R.id.img_ss_1:
				// Slot numbers 1 to 3 pass through ImgSelectDialog and the handler's message back
				// into SelectedImg.
				pickPhotoAction(1);
				break;
			case R.id.img_ss_2:
				pickPhotoAction(2);
				break;
			case R.id.img_ss_3:
				pickPhotoAction(3);
				break;
			case R.id.iv_sample1:
				// Same guard as in initView, so tapping a sample that was never loaded does
				// nothing.
				if (info.getDiagram().size() > 0 && info.getDiagram().get(0) != null
						&& !"".equals(info.getDiagram().get(0))) {
					intent = new Intent(this, ImageGeneralTaskActivity.class);
					intent.putExtra("url_to_load", (String) info.getDiagram().get(0));
					intent.putExtra("TagImg", "NewTask");
					startActivity(intent);
				}
				break;
			case R.id.iv_sample2:
				if (info.getDiagram().size() > 1 && info.getDiagram().get(1) != null
						&& !"".equals(info.getDiagram().get(1))) {
					intent = new Intent(this, ImageGeneralTaskActivity.class);
					intent.putExtra("url_to_load", (String) info.getDiagram().get(1));
					intent.putExtra("TagImg", "NewTask");
					startActivity(intent);
				}
				break;
			case R.id.iv_sample3:
				if (info.getDiagram().size() > 2 && info.getDiagram().get(2) != null
						&& !"".equals(info.getDiagram().get(2))) {
					intent = new Intent(this, ImageGeneralTaskActivity.class);
					intent.putExtra("url_to_load", (String) info.getDiagram().get(2));
					intent.putExtra("TagImg", "NewTask");
					startActivity(intent);
				}
				break;
		}
	}

	/**
	 * 从相册获取图片
	 *
	 * @param selectedImg 选择图片的编号
	 */
	private void choseHeadImageFromGallery(int selectedImg) {
		// Saved before launching, since the result comes back without any slot information.
		SelectedImg = selectedImg;
		try {
			Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT, null);
			intentFromGallery.setType("image/*");
			intentFromGallery.putExtra("return-data", true);
			startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "系统中没有安装有相册应用", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 从相机获取图片
	 */
	private void choseHeadImageFromCamerCapture(int selectedImg) {
		SelectedImg = selectedImg;
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {
			// With EXTRA_OUTPUT the camera writes its full image to the fixed file that the
			// CODE_CAMERA_REQUEST branch reads.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
		}
		startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
	}

	public static boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only yields false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result of either request returns here with a toast and skips
		// super.onActivityResult.
		if (resultCode == RESULT_CANCELED) {
			Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
			return;
		}
		switch (requestCode) {
			case CODE_GALLERY_REQUEST:
				Bitmap bitmapG;
				Uri uri = data.getData();
				Log.e("==PicUri==", "Uri***" + (uri == null));
				// decodeBitmapStream yields null when the Uri cannot be opened; that null is
				// stored and clears the preview, and the upload then skips the slot.
				bitmapG = decodeBitmapStream(uri);
				if (SelectedImg == 1) {
					bitmaps.put(SelectedImg, bitmapG);
					img1.setImageBitmap(bitmapG);
				} else if (SelectedImg == 2) {
					bitmaps.put(SelectedImg, bitmapG);
					img2.setImageBitmap(bitmapG);
				} else if (SelectedImg == 3) {
					bitmaps.put(SelectedImg, bitmapG);
					img3.setImageBitmap(bitmapG);
				}
				break;
			case CODE_CAMERA_REQUEST:
				// 相机照片已写入外部存储中的临时文件，从该文件读取
				File tempFile = new File(Environment.getExternalStorageDirectory(),
						IMAGE_FILE_NAME);
				// The image is read back from the file the camera was told to write.
				Uri tmpUri = Uri.fromFile(tempFile);
				Bitmap bitmap = decodeBitmapStream(tmpUri);
				if (SelectedImg == 1) {
					bitmaps.put(SelectedImg, bitmap);
					img1.setImageBitmap(bitmap);
				} else if (SelectedImg == 2) {
					bitmaps.put(SelectedImg, bitmap);
					img2.setImageBitmap(bitmap);
				} else if (SelectedImg == 3) {
					bitmaps.put(SelectedImg, bitmap);
					img3.setImageBitmap(bitmap);
				}
				// The decoded, possibly downscaled bitmap, not the original file, is what gets
				// saved to the gallery.
				AndroidUtil.saveImageToGallery(this, bitmap);
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void pickPhotoAction(int selectedImg) {
		// The dialog reports the user's choice by sending the handler a message whose obj is this
		// slot number.
		ImgSelectDialog imgSelectDialog = new ImgSelectDialog(this, handler, selectedImg);
		imgSelectDialog.show();
	}


	/**
	 * Created as a field during construction on the UI thread, so its messages are handled on the
	 * main looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case ImgSelectDialog.CLICKALUMB:
					if (msg.obj != null) {
						// obj carries the slot as a boxed Integer, which the cast unboxes.
						int selectedImg = (int) msg.obj;
						choseHeadImageFromGallery(selectedImg);
					}
					break;
				case ImgSelectDialog.CLICKPHOTO:
					if (msg.obj!=null){
						// Storage is checked before the camera starts, so without it only a toast
						// appears.
						if (hasSdcard()) {
							int selectedImg = (int) msg.obj;
							choseHeadImageFromCamerCapture(selectedImg);
						} else {
							Toast.makeText(TaskSpecialSubmitActivity.this, "没有SD卡", Toast.LENGTH_SHORT).show();
						}
					}
					break;
			}
		}
	};

	/**
	 * 按屏幕宽度缩放解码图片
	 */
	private Bitmap decodeBitmapStream(Uri uri) {
		// Decodes in two passes, each on a fresh stream: first bounds only, then pixels with a
		// subsample factor. A 3000-pixel-wide image on a 1080-wide display gives 3000 / 1080 = 2,
		// so it decodes at about 1500 wide. Images no wider than the display keep scale 1.
		int scale = 1;
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri), null, opts);
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			if (opts.outWidth > width) {
				scale = opts.outWidth / width;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = scale;
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri), null, opts);
			return bitmap;
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	private void uploadScreenshot() {
		// Volley delivers both listeners on the main thread, so they may touch views and dialogs
		// directly.
		MultipartRequest postRequest = new MultipartRequest(FvcRequestUtils.URL_BASE_SHARE,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Log.e("==onResponse==", s);
						try {
							// Codes 0 to 5 each map to one toast; only 0 records the submission
							// and leaves this screen.
							int result = JSONUtil.getInt(new JSONObject(s), "result");
							if (result == 0) {
								hideProgressBar();
								Toast.makeText(TaskSpecialSubmitActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(TaskSpecialSubmitActivity.this, TaskSpecialMineActivity
										.class);
								intent.putExtra("OPEN_QRCODE", true);
								startActivity(intent);
								//记录该任务提交时间
								long timeStatus = System.currentTimeMillis();
								// Saves a one-entry list mapping the task id to the submission
								// time in milliseconds, using the task id as the preference key.
								Map<String, String> map = new HashMap<String, String>();
								map.put(String.valueOf(info.getId()), String.valueOf(timeStatus));
								ArrayList<Map<String, String>> list = new ArrayList<>();
								list.add(map);
								SharePreUtil.saveList(gPref, String.valueOf(info.getId()), list);
								// Finishing after starting the next screen keeps Back from
								// returning to the filled form.
								finish();
							} else if (result == 1) {
								hideProgressBar();
								Toast.makeText(TaskSpecialSubmitActivity.this, "上传失败,请将数据填写完整", Toast
										.LENGTH_SHORT)
										.show();
							} else if (result == 2) {
								hideProgressBar();
								Toast.makeText(TaskSpecialSubmitActivity.this, "用户不存在", Toast.LENGTH_SHORT)
										.show();
							} else if (result == 3) {
								hideProgressBar();
								Toast.makeText(TaskSpecialSubmitActivity.this, "任务不存在", Toast.LENGTH_SHORT)
										.show();
							} else if (result == 4) {
								hideProgressBar();
								Toast.makeText(TaskSpecialSubmitActivity.this, "请不要重复提交", Toast.LENGTH_SHORT)
										.show();
							} else if (result == 5) {
								hideProgressBar();
								Toast.makeText(TaskSpecialSubmitActivity.this, "今日次数已用完,请明日再来", Toast
												.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.e("==submit==", "error==");
						hideProgressBar();
						Toast.makeText(TaskSpecialSubmitActivity.this, "提交失败,请检查网络", Toast.LENGTH_SHORT)
								.show();
					}
				}
		);
		// All parts go into the request's entity before it is queued; stored preferences fall back
		// to empty strings when absent.
		MultipartEntity entity = postRequest.getMultiPartEntity();
		String strOpenId = gPref.getString("wechat_open_id", "");
		String channel = AndroidUtil.getUmengChannel(MyApplication.getInstance());
		String userId = gPref.getString("device_tag", "");
		// String.valueOf on the Editable gives the typed text, which is empty if nothing was
		// entered.
		String summary = String.valueOf(etNumber.getText());
		String token = gPref.getString("wechat_access_token", "");
		entity.addStringPart("cmd", "submit_task_apply");
		entity.addStringPart("wx_open_id", strOpenId);
		entity.addStringPart("task_id", String.valueOf(info.getId()));
		entity.addStringPart("summary", summary);
		entity.addStringPart("channel", channel);
		entity.addStringPart("user_id", userId);
		entity.addStringPart("token", token);
		entity.addStringPart("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
		// The current time in milliseconds gives each request its own "random" value.
		entity.addStringPart("random", Long.toString(System.currentTimeMillis()));
		entity.addStringPart("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
		entity.addStringPart("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));

		// Images are attached by slot as file1 to file3, so a submission can carry anywhere from
		// zero to three files.
		if (bitmaps.get(1) != null) {
			entity.addBinaryPart("file1", bitmapToBytes(bitmaps.get(1)));
		}
		if (bitmaps.get(2) != null) {
			entity.addBinaryPart("file2", bitmapToBytes(bitmaps.get(2)));
		}
		if (bitmaps.get(3) != null) {
			entity.addBinaryPart("file3", bitmapToBytes(bitmaps.get(3)));
		}
		// 60-second timeout, 3 retries and a backoff multiplier of 1, so each retry keeps the same
		// 60-second timeout.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 3, 1f));
		// Tagged so that onDestroy can cancel it; Volley does not deliver responses to cancelled
		// requests.
		MyApplication.getInstance().addToRequestQueue(postRequest, TASKSUBMIT);
	}

	//将图片转换成二进制，再进行网络传输
	public byte[] bitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos;
		baos = new ByteArrayOutputStream();
		// Re-encodes at quality 100, so the upload size follows the decoded resolution, and the
		// whole JPEG is held in memory.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //100 表示最高质量
		return baos.toByteArray();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels an upload still in flight, so its listeners never run against a destroyed
		// activity.
		MyApplication.getInstance().cancelPendingRequests(TASKSUBMIT);
	}

	private void showProgressBar(int type) {
		// Each call builds a new dialog and overwrites progressDialog, so hideProgressBar
		// dismisses only the latest one.
		View progressView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_progressbar, null);
		tvProgressInfo = (TextView) progressView.findViewById(R.id.tv_progress_info);
		if (type == PROGRESS_TYPE_LOGIN) {
			tvProgressInfo.setText("登录中,请稍候");
		} else if (type == PROGRESS_TYPE_PAYMENT) {
			tvProgressInfo.setText("调起支付");
		} else if (type == PROGRESS_TYPE_WAITING) {
			tvProgressInfo.setText("请稍侯");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		progressDialog = builder.create();
		progressDialog.show();
		// The content is replaced only after show(), once the AlertDialog has set up its own
		// layout, so the custom view is what remains visible.
		progressDialog.getWindow().setContentView(progressView);
		WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		lp.gravity = Gravity.CENTER;
		// Density is truncated to int before multiplying, so 2.75 becomes 2 and the width becomes
		// 520 pixels.
		lp.width = 260 * (int) dm.density;
		progressDialog.getWindow().setAttributes(lp);
	}

	private void hideProgressBar() {
		// The null check lets this run safely before any dialog has been shown.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
