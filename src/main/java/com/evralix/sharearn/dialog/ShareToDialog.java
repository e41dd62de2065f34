/*
 * Shows a full-width sheet pinned to the bottom of the screen that shares a task's short link and
 * thumbnail to an external messaging app. udpateTaskBean stores the task, starts downloading the
 * thumbnail into bmThumb, and asks a short-URL service to shorten a link built from the task. The
 * action buttons appear only after a successful shortening reply. onCreate sizes the window, makes
 * sure the two temp image files exist, and requests the thumbnail again. A click writes the cached
 * bitmaps to those files and fires an explicit intent. udpateTaskBean must run before the dialog
 * is first shown, because onCreate and onClick both read task.
 */
package com.evralix.sharearn.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.model.ShareTaskBean;
import com.evralix.sharearn.util.AndroidUtil;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.L;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings(value={"unused"})
public class ShareToDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "[LM-ShareToDialog]";
	private ShareTaskBean task;
	private ImageButton btnShareToWechat;
	private ImageButton btnShareToTimeline;
	private TextView btnCancel;
	private Handler parentHandler;
	// Filled asynchronously by either thumbnail request. It stays null until one succeeds and is
	// reset to null when a request fails, so a share can attach an empty image file.
	private Bitmap bmThumb;
	private File tmpImgFile;
	private File tmpQrFile;
	private Bitmap bmpQr;
	private ViewGroup vgShortUrl;
	private ViewGroup vgActions;
	// Null until the shortening reply arrives and "" after a network error. onClick appends it to
	// the share text and encodes it into the QR code.
	private String strUrlShort;
	// These fixed paths are reused by every share and overwritten on every click.
	private String tmpImg = Environment.getExternalStorageDirectory().getAbsolutePath() + "/image.bmp";
	private String tmpQrPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qr.png";
	// Read from shared preferences and "" when nothing is stored. Only the one- and two-argument
	// constructors set it, so the theme constructor leaves it null.
	private String strOpenId;

	public ShareToDialog(Context context, int theme) {
		super(context, theme);
	}

	public ShareToDialog(Context context) {
		super(context, R.style.dialog_style_base);
		strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
		L.i(TAG, "wx_open_id get:" + strOpenId);
	}

	public ShareToDialog(Context context, Handler handler) {
		super(context, R.style.dialog_style_base);
		strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
		L.i(TAG, "wx_open_id get:" + strOpenId);
		parentHandler = handler;
	}

	// Both requests report back only through listeners that assign fields, so a share clicked
	// before they finish uses whatever is cached at that moment.
	public void udpateTaskBean(ShareTaskBean value) {
		task = value;
		// A width and height of 0 ask for the image at its decoded size. RGB_565 uses two bytes
		// per pixel and has no alpha channel.
		ImageRequest imgRequest = new ImageRequest(task.getmThumb(), new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				bmThumb = response;
			}
		}, 0, 0, ImageView.ScaleType.MATRIX, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				bmThumb = null;
			}
		});
		SharearnApplication.getInstance().addToRequestQueue(imgRequest);
		generateShortUrl();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_dialog_share_to);
		vgActions = (ViewGroup) this.findViewById(R.id.ll_block_action);
		btnShareToTimeline = (ImageButton) this.findViewById(R.id.btn_share_timeline);
		btnShareToWechat = (ImageButton) this.findViewById(R.id.btn_share_wechat);
		btnCancel = (TextView) this.findViewById(R.id.btn_dialog_share_cancel);
		btnShareToTimeline.setOnClickListener(this);
		btnShareToWechat.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		vgShortUrl = (ViewGroup) findViewById(R.id.ll_short_url);
		// 拉伸dialog至屏幕宽度
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copying the current attributes first keeps the theme's settings, so only the width and
		// gravity change.
		lp.copyFrom(this.getWindow().getAttributes());
		DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
		// For example, a 1080-pixel-wide display gives a 1080-pixel-wide sheet.
		lp.width = dm.widthPixels;
		// 靠底部
		lp.gravity = Gravity.BOTTOM;
		this.getWindow().setAttributes(lp);
		// The empty files are created up front so the URIs handed to the share intent point at
		// existing files. A createNewFile failure is only logged.
		tmpImgFile = new File(tmpImg);
		if (!tmpImgFile.exists()) {
			try {
				tmpImgFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		tmpQrFile = new File(tmpQrPath);
		if (!tmpQrFile.exists()) {
			try {
				tmpQrFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// This is a second thumbnail request; whichever of it and the one from udpateTaskBean
		// finishes last sets bmThumb.
		ImageRequest imgRequest = new ImageRequest(task.getmThumb(), new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				bmThumb = response;
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				bmThumb = null;
			}
		});
		SharearnApplication.getInstance().addToRequestQueue(imgRequest);

	}

	private void generateShortUrl() {
		String strUrl = task.getmContent();
		StringBuilder params = new StringBuilder("?wx_open_id=");
		params.append(strOpenId).append("&news_id=").append(task.getmId()).append("&package=")
			  .append(this.getContext().getPackageName()).append("&channel=")
			  .append(AndroidUtil.getUmengChannel(getContext()));
		strUrl += params.toString();

		Map<String, String> shortUrlParams = SharearnRequestUtils.getShortUrlParams(strUrl);
		MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, "http://shorturl.example/small_url.jsp",
				shortUrlParams, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						L.i(TAG, "onResponse" + response.toString());
						// A result of 0 stores the short URL and swaps the loading block for the
						// action buttons. A result of 1 shows a retry toast and leaves the buttons
						// hidden. Any other value does nothing.
						int result = JSONUtil.getInt(response, "result");
						if (result == 0) {
							strUrlShort = JSONUtil.getString(response, "url");
							vgShortUrl.setVisibility(View.GONE);
							vgActions.setVisibility(View.VISIBLE);
						} else if (result == 1) {
							Toast.makeText(ShareToDialog.this.getContext(), "加载失败，请重新分享", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.e(TAG, "onErrorResponse" + error.toString());
						// After a network failure the buttons stay hidden, so no share can start
						// from this attempt. Timeouts get their own message; every other error
						// shows the server-error text.
						strUrlShort = "";
						if (error instanceof TimeoutError) {
							Toast.makeText(ShareToDialog.this.getContext(),
									ShareToDialog.this.getContext().getString(R.string.error_network_timeout),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ShareToDialog.this.getContext(),
									ShareToDialog.this.getContext().getString(R.string.error_network_server_error),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		SharearnApplication.getInstance().addToRequestQueue(objRequest, "");
	}

	@Override
	public void onClick(View v) {
		// Both share branches build the same text: the title, a line of prompt text, then the
		// short URL.
		StringBuilder sb = new StringBuilder();
		switch (v.getId()) {
		case R.id.btn_share_timeline:
			sb.append(task.getmTitle()).append("\n").append("👇点击查看详情⬇️\n");
			sb.append(strUrlShort);
			try {
				// Opening the stream truncates the file, so when bmThumb is null the attached
				// thumbnail is an empty file.
				FileOutputStream fileOutputStream = new FileOutputStream(tmpImgFile);
				if (fileOutputStream != null && bmThumb != null) {
					bmThumb.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
				}
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				FileOutputStream fileOutputStream = new FileOutputStream(tmpQrFile);
				// 生成二维码
				QRCodeWriter writer = new QRCodeWriter();
				// The stream above has already truncated the QR file, so an encoding failure,
				// which is only logged, leaves that file empty.
				BitMatrix matrix = writer.encode(strUrlShort, BarcodeFormat.QR_CODE, 500, 500);
				bmpQr = bitMatrix2Bitmap(matrix);
				// 添加说明文字
				Canvas canvas = new Canvas(bmpQr);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.rgb(61, 61, 61));
				paint.setTextSize(35);
				paint.setShadowLayer(1, 0, 1, Color.WHITE);
				Rect bounds = new Rect();
				String strToPaint = "长按识别二维码可查看详情";
				paint.getTextBounds(strToPaint, 0, strToPaint.length(), bounds);
				// Centers the caption horizontally: a 500-pixel-wide bitmap and 300-pixel-wide
				// text give x = 100. The baseline at 10 plus the text height puts the top of the
				// caption about 10 pixels below the top edge.
				int x = (bmpQr.getWidth() - bounds.width()) / 2;
				int y = 10 + bounds.height();
				canvas.drawText(strToPaint, x, y, paint);

				if (fileOutputStream != null && bmpQr != null) {
					bmpQr.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
				}
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (WriterException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Intent intent = new Intent();
			// The explicit component skips the system chooser and opens that app's share screen
			// directly.
			ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.SEND_MULTIPLE");
			intent.setType("image/*");
			ArrayList<Uri> arrayImages = new ArrayList<Uri>();
			// The thumbnail is added before the QR image. The text travels in the "Kdescription"
			// extra for the target activity to read.
			arrayImages.add(Uri.fromFile(tmpImgFile));
			arrayImages.add(Uri.fromFile(tmpQrFile));
			intent.putExtra("Kdescription", sb.toString());
			intent.putExtra("android.intent.extra.STREAM", arrayImages);
			this.getContext().startActivity(intent);
			break;
		case R.id.btn_share_wechat:
			sb.append(task.getmTitle()).append("\n").append("👇点击查看详情⬇️\n");
			sb.append(strUrlShort);
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(tmpImgFile);
				if (fileOutputStream != null && bmThumb != null) {
					bmThumb.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
				}
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Intent intentFriend = new Intent();
			// The chat share sends only the thumbnail, with the text as EXTRA_TEXT. No QR image is
			// built on this path.
			ComponentName compFriend = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
			intentFriend.setComponent(compFriend);
			intentFriend.setAction("android.intent.action.SEND");
			intentFriend.setType("image/*");
			ArrayList<CharSequence> arrayCS = new ArrayList<CharSequence>();
			arrayCS.add(sb.toString());
			intentFriend.putExtra("android.intent.extra.TEXT", sb.toString());
			intentFriend.putExtra("android.intent.extra.STREAM", Uri.fromFile(tmpImgFile));
			this.getContext().startActivity(intentFriend);
			break;
		case R.id.btn_dialog_share_cancel:
			this.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.dismiss();
			break;
		default:
			break;
		}
		return true;
	}

	// Maps set modules to black and the rest to white, in row-major order with j as the row. For
	// example, with w = 500 the module at (3, 2) lands at index 1003.
	private Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] rawData = new int[w * h];
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int color = Color.WHITE;
				if (matrix.get(i, j)) {
					color = Color.BLACK;
				}
				rawData[i + (j * w)] = color;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
