/*
 * Shows a paged list of organisation-life meetings for the signed-in member, filtered by a
 * meeting-type code and an optional date. setUpViews reads the user ids from Realm and sets the
 * default type before the base list setup runs. loadData then fetches one page on a background
 * thread and hands the raw reply to parseMessages on the UI thread, which either replaces or
 * extends mOrganLifes. The type popup and the date dialog both change the shared filter fields and
 * call reload(). Tapping a row opens one of two detail screens, chosen by the current type code.
 */
package cn.brilelix.partybuild.activity.organlife;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.organlife.OrganLifeAdapter;
import cn.brilelix.partybuild.adapter.organlife.OrganLifeConditionAdapter;
import cn.brilelix.partybuild.admin.activity.organlife.SysOrganLifeDetailActivity_;
import cn.brilelix.partybuild.data.organlife.OrganLife;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.MyDividerItemDecoration;
import cn.brilelix.partybuild.view.ViewDateTimePickDialog;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_organ_life)
public class OrganLifeActivity extends XrecycleviewActivity {


	/**
	 * Text for the bar title, passed in by the screen that opens this one.
	 */
	@Extra
	String _title;

	//分类
	@ViewById(R.id.type)
	TextView tvType;

	//时间
	@ViewById(R.id.time)
	TextView tvTime;

	/**
	 * Overlay view that is shown while the type popup is open and hidden again when the popup is
	 * dismissed.
	 */
	@ViewById
	View blank;

	@ViewById(R.id.top_title)
	TextView tvTopTitle;

	/**
	 * Backing list shared with the adapter; parseMessages clears it for page 0 and appends to it
	 * for later pages.
	 */
	List<OrganLife> mOrganLifes = new MSaveList<>();
	OrganLifeAdapter mOrganLifeAdapter;

	//类型
	String type;
	//时间
	String time;
	/**
	 * Holds the Realm session the user is read from; it is closed in onDestroy.
	 */
	UserServer mUserServer = new UserServer();
	int userId;
	int partyMemberId;
	//类型筛选弹窗
	ViewPopupWindow mPop;
	/**
	 * Maps each display label to the type code sent to the server. LinkedHashMap keeps insertion
	 * order, so the popup lists the labels in the order they are put in setUpViews.
	 */
	Map<String, String> types = new LinkedHashMap<>();
	/**
	 * Label of the selected type; the adapter and the detail screens receive this rather than the
	 * code.
	 */
	String typeName;

	@Override
	protected void setUpViews() {
		// Each queryUserFromRealm call reads the stored user again; these ids go into every page
		// request.
		userId = mUserServer.queryUserFromRealm().getUserId();
		partyMemberId = mUserServer.queryUserFromRealm().getPartyMemberId();
		if(StringUtil.isNotNull(mUserServer.queryUserFromRealm().getShortName())) {
			tvTopTitle.setText(mUserServer.queryUserFromRealm().getShortName());
		}

		setBarTitle(_title, 17);

		// The first entry is also the default selection, so the label, code and name below must
		// match it.
		types.put("三会一课", "SHYK");
		types.put("组织生活会", "ZZSHH");
		types.put("民主生活会", "MZSHH");
		types.put("民主评议党员", "MZPYDY");
		types.put("主题党日", "DYHDR");
		tvType.setText("三会一课");
		type = "SHYK";
		typeName = "三会一课";
		// The base setup runs last so that type, typeName and the title are already set when
		// setBaAdapter and loadData read them.
		super.setUpViews();
	}

	@Override
	@Background(id = "OrganLifeActivity_loadData")
	protected void loadData() {
		Map<String, Object> map = new HashMap<>();
		// The page index and size come from the base class's page manager, so refresh and
		// load-more use the same request code.
		map.put("pageIndex", mPageManager.getPageIndex());
		map.put("pageSize", mPageManager.getPageSize());
		if(!TextUtils.isEmpty(type)) {
			map.put("type", type);
		}
		// The placeholder label "时间" means no date was chosen, so no dateStr is sent and results
		// are not date-filtered.
		if (!TextUtils.isEmpty(time) && !"时间".equals(time)) {
			map.put("dateStr", time);
		}
		map.put("userId", userId);
		map.put("pmemberId", partyMemberId);
		String servData = NetHelper.getByFieldMap("http://server.example:8000/mobile/organConference/getPage2", getRetrofit(), map);
		// A reply of "interrupted" is dropped without any error or parse, so a cancelled load
		// leaves the screen untouched. An empty reply counts as a load error.
		if (!"interrupted".equals(servData)) {
			if (TextUtils.isEmpty(servData)) {
				loadError();
			} else {
				parseMessages(servData);
			}
		}
	}

	@Override
	protected BaseAdapter setBaAdapter() {
		mOrganLifeAdapter = new OrganLifeAdapter(this, mOrganLifes);
		mOrganLifeAdapter.setDefaultTypes(typeName);
		return mOrganLifeAdapter;
	}

	@UiThread
	void parseMessages(String servData) {
		List<OrganLife> list = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(servData);
			// A status of 0 only shows the server's desc as a toast. The method still falls
			// through with an empty list, so page 0 is cleared and the view refreshed.
			if ("0".equals(jsonObject.optInt("status")+"")) {
				showToastInUI(jsonObject.optString("desc"));
			} else {
				jsonObject = jsonObject.getJSONObject("data");
				mPageManager.setPageCount(jsonObject.optInt("pageCount"));
				String data = jsonObject.optString("data");

				Gson gson = new Gson();
				// This local type hides the filter field of the same name inside this block.
				Type type = new TypeToken<List<OrganLife>>() {
				}.getType();
				List<OrganLife> ts = gson.fromJson(data, type);
				if (ts != null)
					list.addAll(ts);
			}
		} catch (JSONException e) {
			Loger.e("json parse error-->>" + e.getMessage());
		}
		// Page 0 replaces the list and later pages append. For example, with page index 2 the new
		// rows are added after the earlier ones.
		if (mPageManager.getPageIndex() == 0) {
			mOrganLifes.clear();
		}
		mOrganLifes.addAll(list);
		refreshView();
	}

	@Override
	public void onAdapterItemClickListen(Object o) {
		super.onAdapterItemClickListen(o);
		OrganLife organLife = (OrganLife) o;
		Map<String, Object> map = new HashMap<>();
		map.put("meetingId", organLife.getId());
		map.put("type", typeName); // 传入的是对应的类型名
		// Only the MZPYDY code opens the comment detail screen, which also gets the code as
		// typeCode. All other types go to the general meeting detail.
		if (type.equals("MZPYDY")) {
			map.put("typeCode", type);
			openActivity(OrganLifeCommentDetailActivity_.class, map);
		}else {
			openActivity(SysOrganLifeDetailActivity_.class, map);
		}
	}

	@Override
	protected void onDestroy() {
		mUserServer.closeRealm();
		// Passing true lets a load that is still running be interrupted, so no parse is posted
		// after the activity is gone.
		BackgroundExecutor.cancelAll("OrganLifeActivity_loadData", true);
		super.onDestroy();
	}

	@Click(R.id.type)
	void type(View view) {

		View popView = getLayoutInflater().inflate(R.layout.popup_action, null);
		// A new popup and condition adapter are built on every tap; mPop always refers to the
		// latest one so the item listener can dismiss it.
		mPop = new ViewPopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPop.showAsDropDown(view, 0, 2);
		mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				showView(blank, View.GONE);
			}
		});
		RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.recycleview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		MyDividerItemDecoration myDividerItemDecoration = new MyDividerItemDecoration(this, 1);
		myDividerItemDecoration.setSpace(1);
		myDividerItemDecoration.setDividerColor(ContextCompat.getColor(this, R.color.colorEee));
		recyclerView.addItemDecoration(myDividerItemDecoration);

		List<String> showConditions = new ArrayList<>(types.keySet());

		OrganLifeConditionAdapter organLifeConditionAdapter = new OrganLifeConditionAdapter(this, showConditions, "type");
		recyclerView.setAdapter(organLifeConditionAdapter);

		organLifeConditionAdapter.setAdapterItemClickListen(new BaseAdapter.AdapterItemClickListen() {
			@Override
			public void onAdapterItemClickListen(Object o) {
				// The tapped label is looked up to get its code. The label, adapter default and
				// name are then updated together before reload() fetches from the first page.
				type = types.get(o);
				typeName = (String) o;
				tvType.setText((String) o);
				mPop.dismiss();
				mOrganLifeAdapter.setDefaultTypes((String) o);
				reload();
			}
		});

		organLifeConditionAdapter.notifyDataSetChanged();

		showView(blank, View.VISIBLE);
	}

	@Click(R.id.time)
	void time(View view) {
		ViewDateTimePickDialog viewDateTimePickDialog;
		// When the placeholder is shown, the dialog opens on today's date in yyyy-MM-dd. Otherwise
		// it opens on the date already in the field.
		if ("时间".equals(tvTime.getText().toString().trim())) {
			// 获取当前日期
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.CHINA);
			viewDateTimePickDialog = new ViewDateTimePickDialog(this, true, false, sdf.format(cal.getTime()));
			viewDateTimePickDialog.dateTimePicKDialog(tvTime);
		} else {
			viewDateTimePickDialog = new ViewDateTimePickDialog(this, true, false, tvTime.getText().toString().trim());
			viewDateTimePickDialog.dateTimePicKDialog(tvTime);
		}
		viewDateTimePickDialog.setClickListener(new ViewDateTimePickDialog.ConfirmClickListener() {
			@Override
			public void onConfirmClickListener(String string, int i) {
				// A non-zero i keeps the chosen string as the filter. Zero resets both the field
				// and time to the placeholder, which loadData then skips.
				if (i != 0) {
					time = string;
				} else {
					tvTime.setText("时间");
					time = "时间";
				}
				reload();
			}
		});
	}

}
