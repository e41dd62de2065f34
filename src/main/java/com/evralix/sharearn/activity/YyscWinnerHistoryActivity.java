/*
 * Shows a product's past draw winners in a pull-to-refresh list, paging through them with a cursor
 * the server returns. onCreate reads goods_id from the intent, wires the list and starts the first
 * load. queryProductHistory posts a Volley request, and its response listener appends one
 * YyscUserOrderBean per returned record to dataWinnerHistory, which the inner adapter reads by
 * position. callbackReturn carries the cursor between requests: a pull-down clears it, and on a
 * successful reply the list too, while a pull-up sends the stored cursor to fetch the next page.
 * Both the success and the error listener end the refresh animation.
 */
package com.evralix.sharearn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.model.YyscUserOrderBean;
import com.evralix.sharearn.util.AndroidUtil;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.L;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public class YyscWinnerHistoryActivity extends Activity implements View.OnClickListener{
	private final static String TAG = "[YYSC-History]";
	
	/**
	 * Sent as the history-type argument of every history request.
	 */
	private static final int HISTORY_TYPE_EARLY = 1;
	
	private PullToRefreshListView ptrWinnerHistory;
	
	private LinkedList<YyscUserOrderBean> dataWinnerHistory;
	private WinnerHistoryAdapter adapterWinnerHistory;
	
	private MyJSONObjectRequest objRequest;
	private Map<String,String> reqParams;
	/**
	 * Paging cursor taken from the "callback" field of the last successful reply; empty asks for
	 * the first page, otherwise it is sent back with the next request.
	 */
	private String callbackReturn = "";
	/**
	 * First visible row at the previous scroll event, compared with the current one to pick the
	 * pull label; re-read after each load so the next comparison starts from the list as it is
	 * after its contents changed.
	 */
	private int ptrFirstVisible = 0;
	
	private int goodsId;
	
	/**
	 * Whole numbers with no grouping separator, e.g. round 12 prints as "12".
	 */
	private DecimalFormat df = new DecimalFormat("##0");
	/**
	 * Formats open times to the second; the adapter wraps open_time in java.sql.Date, which reads
	 * the long as milliseconds since the epoch.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A missing extra yields 0, which is then sent as the goods id.
		this.goodsId = getIntent().getIntExtra("goods_id", 0);
		
		setContentView(R.layout.layout_yysc_winner_history);
		
		TextView tvTitle = (TextView)findViewById(R.id.tv_yysc_page_title);
		tvTitle.setText(R.string.yysc_title_rats_history);
		ImageButton btnBack = (ImageButton)findViewById(R.id.btn_yysc_page_back);
		btnBack.setOnClickListener(this);
		
		ImageButton btnOption = (ImageButton)findViewById(R.id.btn_yysc_page_option);
		btnOption.setVisibility(View.GONE);
		
		ptrWinnerHistory = (PullToRefreshListView)findViewById(R.id.ptr_yysc_winner_history);
		dataWinnerHistory = new LinkedList<YyscUserOrderBean>();
		adapterWinnerHistory = new WinnerHistoryAdapter(this);
		ptrWinnerHistory.getRefreshableView().setAdapter(adapterWinnerHistory);
		
		
		// OnRefreshListener2 handles both pull directions: pull-down reloads from the start
		// (direction 0), pull-up fetches the next page with the stored cursor (direction 1).
		ptrWinnerHistory.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryProductHistory(0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryProductHistory(1);
			}
		});
		
		ptrWinnerHistory.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				L.i(TAG,"onScroll"+firstVisibleItem+"-"+visibleItemCount+"-"+totalItemCount);
				// Scrolling down sets the load-more label, scrolling back up sets the refresh
				// label, and an equal position keeps the current one; e.g. first visible 3 after 2
				// selects ptr_pullup_load.
				if(firstVisibleItem>ptrFirstVisible){
					ptrWinnerHistory.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.ptr_pullup_load));
				}else if(firstVisibleItem<ptrFirstVisible){
					ptrWinnerHistory.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.ptr_pullup_refresh));
				}
				ptrFirstVisible = firstVisibleItem;
			}
			
		});
		
		// Puts the list into the refreshing state on open and loads the first page without a pull.
		// PullToRefresh 2.1.1 calls no refresh listener for setRefreshing.
		ptrWinnerHistory.setRefreshing();
		queryProductHistory(0);
	}
	
	private void queryProductHistory(final int direction){
		String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
		// Clearing the cursor makes this request ask for the first page; the shown rows are
		// cleared later, and only on a successful reply.
		if(direction == 0){//pull down, restart from the first page
			this.callbackReturn = "";
		}
		// Built from the open id saved in shared preferences (empty string if none was saved), the
		// goods id, the history type, the cursor and the app version as text.
		reqParams = SharearnRequestUtils.getYyscProductHistoryParamsyysc(strOpenId, this.goodsId, HISTORY_TYPE_EARLY, this.callbackReturn, 
				Integer.toString(AndroidUtil.getVersion(this)));
		objRequest = new MyJSONObjectRequest(Request.Method.POST, "http://server.example/yiyuan.jsp", reqParams, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonEntity) {
				L.i(TAG,"onResponse"+jsonEntity.toString());
				
				int result = JSONUtil.getInt(jsonEntity, "result");
				// Only result 0 changes the rows or the cursor; any other result leaves both as
				// they were but still redraws and ends the refresh.
				if(result == 0){
					if(direction == 0){//pull down, clear list
						// Clearing here rather than at request time keeps the old rows on screen
						// until the new first page has arrived.
						dataWinnerHistory.clear();
					}else if(direction == 1){
						
					}
					// The cursor for the next pull-up is replaced on every successful reply,
					// whatever the direction.
					callbackReturn = JSONUtil.getString(jsonEntity, "callback");
					//store data
					JSONObject[] dataArray = JSONUtil.getJSONArray2(jsonEntity, "data");
					for(JSONObject data:dataArray){
						int goodsId = JSONUtil.getInt(data, "goods_id");
						String goodsName = JSONUtil.getString(data, "goods_name");
						int goodsRoundId = JSONUtil.getInt(data, "goods_round_id");
						int goodsRound = JSONUtil.getInt(data, "goods_round");
						String luckyNumber = JSONUtil.getString(data, "lucky_code");
						long openTime = JSONUtil.getLong(data, "open_time");
						// The reply carries no price, image or SKU name, so the bean gets fixed
						// values of 1 and empty strings.
						int skuPrice = 1;
						String goodsImage = "";
						String skuName = "";
						
						String winnerHead = JSONUtil.getString(data, "lucky_wx_headimg");
						String winnerName = JSONUtil.getString(data, "lucky_wx_nickname");
						int winnerPortion = JSONUtil.getInt(data, "lucky_total_bought");
						// Shadows the requester's open id read above; this one is the winner's and
						// is stored as the bean's owner.
						String strOpenId = JSONUtil.getString(data, "wx_open_id");
						int gender = JSONUtil.getInt(data,"gender");
						String strProvince = JSONUtil.getString(data,"province");
						String strCity = JSONUtil.getString(data,"city");
						YyscUserOrderBean winnerBean = new YyscUserOrderBean(goodsId, goodsName, goodsImage, skuName, goodsRoundId, goodsRound, skuPrice);
						winnerBean.setOpenInfor(luckyNumber, openTime);
						// lucky_code goes in both as the open info and as the owner's code; the
						// adapter displays the owner's copy.
						winnerBean.setOwnerInfor(strOpenId, winnerName, gender, winnerHead,strProvince,strCity, luckyNumber, winnerPortion);
						// Appended in reply order, so each new page stacks below the earlier ones.
						dataWinnerHistory.addLast(winnerBean);
					}
					
					
					
				}
				adapterWinnerHistory.notifyDataSetChanged();
				
				// Resyncs the scroll baseline with the list after the data change, before the next
				// onScroll compares against it.
				ptrFirstVisible = ((ListView)ptrWinnerHistory.getRefreshableView()).getFirstVisiblePosition();
				ptrWinnerHistory.onRefreshComplete();
			}
			
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				L.w(TAG,"onErrorResponse"+volleyError.toString());
				ptrWinnerHistory.onRefreshComplete();
				
			}
			
		});
		SharearnApplication.getInstance().addToRequestQueue(objRequest, "");
	}

	
	
	

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_yysc_page_back){
			finish();
		}
		
	}
	
	/**
	 * Reads dataWinnerHistory directly by position, so after notifyDataSetChanged it shows the
	 * outer list's current contents.
	 */
	private class WinnerHistoryAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater inflater;
		
		public WinnerHistoryAdapter(Context context){
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return dataWinnerHistory.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			
			// Recycled rows are reused, but their child views are looked up again on every call
			// because no holder is kept.
			if(contentView == null){
				contentView = inflater.inflate(R.layout.layout_yysc_item_prize_owner, null);
			}
			
			NetworkImageView imgHead = (NetworkImageView)contentView.findViewById(R.id.img_yysc_winner_head);
			TextView tvWinnerTitle = (TextView)contentView.findViewById(R.id.tv_yysc_winner_goods);
			TextView tvPortion = (TextView)contentView.findViewById(R.id.tv_yysc_winner_portion);
			TextView tvTime = (TextView)contentView.findViewById(R.id.tv_yysc_goods_time);
			TextView tvNumber = (TextView)contentView.findViewById(R.id.tv_yysc_lucky_number);
			
			final YyscUserOrderBean bean = dataWinnerHistory.get(position);
			imgHead.setImageUrl(bean.getmOwnerHead(), SharearnApplication.getInstance().getVolleyImageLoader());
			// The title reads like "[12期]得主:name", with the round formatted through df.
			tvWinnerTitle.setText("["+df.format(bean.getmRound())+"期]得主:"+bean.getmOwnerName());
			tvPortion.setText(Integer.toString(bean.getmOwnerPortion()));
			tvTime.setText(sdf.format(new Date(bean.getmOpenTime())));
			tvNumber.setText(bean.getmLuckyCode());
			
			// A fresh listener is set on every bind, so a recycled row opens the participants
			// screen with its current bean's round id and round.
			contentView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intentParti = new Intent(context,YyscGoodsParticipatesActivity.class);
					intentParti.putExtra("goods_round_id", bean.getmGoodsRoundId());
					intentParti.putExtra("goods_round", bean.getmRound());
					context.startActivity(intentParti);
				}
			});
			
			return contentView;
		}
		
	}
	
	
	private void prepareTestData(){
	}

}
