/*
 * Shows one public-account task (name, three reward amounts, summary, head image and QR code, plus
 * step instructions) and lets the user share the QR image through ShareToTimelineUtil or open
 * UpgradeVipActivity. Task data comes from a serializable PubNumInfo extra. The QR bitmap and the
 * user's invite code arrive asynchronously through Volley and are kept in fields. onCreate starts
 * the user-detail request before initView builds a placeholder step-three text, and a successful
 * response makes updateThree replace it with the invite code and a tap-to-copy link. Sharing reads
 * both fields at click time.
 */
package com.evralix.sharearn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.model.PubNumInfo;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.ShareToTimelineUtil;
import com.evralix.sharearn.util.SharearnRequestUtils;
import com.evralix.sharearn.widget.AdjustableNetworkImageView;

import java.util.Map;

import org.json.JSONObject;

public class TaskPnumDetailActivity extends Activity implements View.OnClickListener {

	private ImageButton btnBack;
	// 顶部背景布局：
	private RelativeLayout rlTitle;
	private TextView tvTitle, toVip;

	private TextView tvStepTwo, tvStepThree;

	private AdjustableNetworkImageView headIcon;
	private TextView name, accountNormal, accountGlod, accountDiamond, summary;
	private ImageView qrCode;
	// 分享图片
	private Bitmap imgQrCode;
	// 口令
	private String inviteCode;

	private Button btnShare;

	private PubNumInfo mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_taskdetail);
		btnBack = (ImageButton) findViewById(R.id.btn_page_left);
		rlTitle = (RelativeLayout) findViewById(R.id.lt_title);
		tvTitle = (TextView) findViewById(R.id.tv_page_title);
		tvStepTwo = (TextView) findViewById(R.id.tv_step_two);
		tvStepThree = (TextView) findViewById(R.id.tv_step_three);

		// May be null, in which case initView leaves the name, amounts, summary and both images
		// unset.
		mInfo = (PubNumInfo) getIntent().getSerializableExtra("PubNumInfo");
		headIcon = (AdjustableNetworkImageView) findViewById(R.id.img_head);
		name = (TextView) findViewById(R.id.tv_name);
		accountNormal = (TextView) findViewById(R.id.tv_account_normal);
		accountGlod = (TextView) findViewById(R.id.tv_account_glod);
		accountDiamond = (TextView) findViewById(R.id.tv_account_diamond);
		summary = (TextView) findViewById(R.id.tv_summary);
		qrCode = (ImageView) findViewById(R.id.img_qr_code);
		btnShare = (Button) findViewById(R.id.btn_share);
		toVip = (TextView) findViewById(R.id.tv_2vip);
		// Requested before initView runs, but Volley delivers the response later on the main
		// thread, so on success updateThree overwrites the placeholder step-three text built in
		// initView.
		getUserDetail();
		initView();

	}

	private void initView() {
		btnBack.setVisibility(View.VISIBLE);
		rlTitle.setBackgroundColor(getResources().getColor(R.color.lightblue));
		toVip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvTitle.setText("任务详情");
		toVip.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnShare.setOnClickListener(this);

		if (mInfo != null) {
			name.setText(mInfo.getName());
			// Each amount is divided by 100 as a float, e.g. 250 shows as +￥2.5 and 300 as +￥3.0.
			accountNormal.setText(String.valueOf("+￥"
					+ mInfo.getCommon_amount() / 100.0F));
			accountGlod.setText(String.valueOf("+￥"
					+ mInfo.getGold_amount() / 100.0F));
			accountDiamond.setText(String.valueOf("+￥"
					+ mInfo.getDiamond_amount() / 100.0F));
			summary.setText(mInfo.getSummary());
			// Images are requested only for URLs that are neither null nor empty.
			if (mInfo.getUrl_head() != null && !"".equals(mInfo.getUrl_head())) {
				headIcon.setImageUrl(mInfo.getUrl_head(),
						SharearnApplication.getInstance()
								.getVolleyImageLoader());
			}
			if (mInfo.getUrl_code() != null && !"".equals(mInfo.getUrl_code())) {
				Log.e("CodeUrl", mInfo.getUrl_code());
				loadImg(mInfo.getUrl_code());
			}
		}

		String stepTwo = getResources().getString(R.string.task_step_two);
		SpannableString spanText = new SpannableString(stepTwo);
		// 9 and 14 are fixed character offsets into the task_step_two resource, so changing that
		// string's wording shifts which characters turn red.
		spanText.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.red)), 9, 14,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvStepTwo.setText(spanText);
		
		String textThree = getResources().getString(R.string.task_step_three);
		SpannableString spanText2 = new SpannableString(textThree);
		spanText2.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.red)), 10, 21,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// This placeholder link covers the four characters before the last one and only shows a
		// toast; updateThree later swaps in a span that also copies the code.
		spanText2.setSpan(new ClickableSpan() {
			
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.lightblue));
		        ds.setUnderlineText(true);
			}
			
			@Override
			public void onClick(View widget) {
				Toast.makeText(TaskPnumDetailActivity.this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
			}
		}, spanText2.length() - 5,spanText2.length() - 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Highlight colour 0 removes the press highlight on the link, and LinkMovementMethod is
		// what lets the ClickableSpan receive taps.
		tvStepThree.setHighlightColor(0);
		tvStepThree.setText(spanText2);
		tvStepThree.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			// Does nothing until the QR bitmap has loaded; a missing invite code is shared as an
			// empty string inside the brackets.
			if (imgQrCode != null) {
				ShareToTimelineUtil
						.shareToTimeline(
								"快来帮我拆红包，这月零花钱就靠你们了！\n1、长按识别下图二维码关注公众号。\n2、回复【钱宝宝】会获得1个红包。\n3、领取红包输入口令【"+(inviteCode != null ? inviteCode : "")+"】拆开",
								"", imgQrCode, null, null, this);
			}
			break;
		case R.id.tv_2vip:
			Intent intent = new Intent(this, UpgradeVipActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_page_left:
			this.finish();
			break;
		}

	}

	private void loadImg(String url) {
		ImageLoader loader = SharearnApplication.getInstance()
				.getVolleyImageLoader();
		// Volley's ImageLoader can call onResponse first with a null bitmap while the download
		// runs, so imgQrCode stays null until the real image arrives; load errors are ignored,
		// which leaves sharing disabled.
		loader.get(url, new ImageLoader.ImageListener() {

			@Override
			public void onResponse(ImageLoader.ImageContainer imageContainer,
					boolean isCached) {
				imgQrCode = imageContainer.getBitmap();
				qrCode.setImageBitmap(imgQrCode);
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		});
	}

	private void getUserDetail() {
		String strOpenId = SharearnApplication.getInstance()
				.getSharedPreferences().getString("user_wechat_open_id", "");
		// With no stored open id no request is made and inviteCode stays null.
		if (!"".equals(strOpenId)) {
			Map<String, String> reqParams = SharearnRequestUtils
					.getUserDetailParams(strOpenId);
			MyJSONObjectRequest objRequest = new MyJSONObjectRequest(
					Request.Method.POST, "http://news.example/wxpublic.jsp", reqParams,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject jsonObj) {
							JSONUtil.getInt(jsonObj, "result");
							JSONObject data = JSONUtil.getJSON(jsonObj, "user");
							// Kept in a field so a later share click can put it into the share
							// text.
							inviteCode = JSONUtil.getString(data, "invite_code");
							updateThree(inviteCode);
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							if (volleyError instanceof TimeoutError) {
								Toast.makeText(
										TaskPnumDetailActivity.this,
										getString(R.string.error_network_timeout),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										TaskPnumDetailActivity.this,
										getString(R.string.error_network_server_error),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			SharearnApplication.getInstance().addToRequestQueue(objRequest, "");
		}
	}
	
	private void updateThree(final String inviteCode){
		// The prefix before the code is 11 characters and the suffix after it is 6, so for code
		// AB12 the length is 21: red covers 10 to 16, the bracketed code, and the link covers 16
		// to 20, the four characters before the final full stop.
		String textThree = "3、领取红包输入口令【"+inviteCode+"】点击复制。";
		SpannableString spanText2 = new SpannableString(textThree);
		spanText2.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.red)), 10,
				spanText2.length() - 5 ,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText2.setSpan(new ClickableSpan() {
			
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.lightblue));
		        ds.setUnderlineText(true);
			}
			
			@Override
			public void onClick(View widget) {
				Toast.makeText(TaskPnumDetailActivity.this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
				ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// Copies the captured parameter through the android.text ClipboardManager, the
				// same text shown in the brackets.
				c.setText(inviteCode);
			}
		}, spanText2.length() - 5,spanText2.length() - 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvStepThree.setHighlightColor(0);
		tvStepThree.setText(spanText2);
		tvStepThree.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
