/*
 * Shows one democratic-appraisal meeting record for the signed-in member, together with its
 * attached photos. setViews reads the member id from Realm, prepares a four-column thumbnail grid
 * and starts loadData, which requests the record by meetingId on a background thread. parseData
 * fills the text views on the UI thread and rebuilds miniPicItem, the list the thumbnail adapter
 * shares. Tapping a thumbnail opens a read-only preview of all photos, starting at the tapped one.
 */
package cn.brilelix.partybuild.activity.organlife;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.picture.activity.SelectPreviewActivity_;
import cn.brilelix.partybuild.picture.adapter.PhotoMiniAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_organ_life_comment_detail)
public class OrganLifeCommentDetailActivity extends ToolBarBaseActivity implements BaseAdapter.AdapterItemClickListen {

	// 会议主题
	@ViewById
	TextView meetTheme;

	// 时间
	@ViewById
	TextView addTime;

	// 主要内容
	@ViewById
	TextView mainText;

	// 评议
	@ViewById
	TextView memberLabel;

	@ViewById
	TextView mainTextLabel;

	// 评议人员
	@ViewById
	TextView member;

	// 评议类型
	@ViewById
	TextView typeName;

	/**
	 * Type label passed in by the list screen; it is shown as-is in the typeName view.
	 */
	@Extra
	String type;

	/**
	 * Meeting to load; the list screen passes it as meetingId.
	 */
	@Extra
	int meetingId;

	@ViewById(R.id.photo_recy)
	RecyclerView photoRecy;

	/**
	 * Shared with mPhotoMiniAdapter, so it is only changed in place and followed by a notify.
	 */
	ArrayList<PicItem> miniPicItem = new ArrayList<>();
	PhotoMiniAdapter mPhotoMiniAdapter;
	UserServer mUserServer = new UserServer();
	int partyMemberId;

	@AfterViews
	void setViews() {
		setBarTitle("会议详情", 17);
		User user = mUserServer.queryUserFromRealm();
		// Sent with the meeting id so the server returns this member's appraisal record.
		partyMemberId = user.getPartyMemberId();
		typeName.setText(type);
		mainTextLabel.setText("对不合格党员做出组织处置情况");
		setPhotoRecy();
		loadData();
	}

	private void setPhotoRecy() {

		photoRecy.setLayoutManager(new GridLayoutManager(this, 4));
		mPhotoMiniAdapter = new PhotoMiniAdapter(this, miniPicItem);
		photoRecy.setAdapter(mPhotoMiniAdapter);
		photoRecy.setPadding(3, 3, 3, 3);
		mPhotoMiniAdapter.setAdapterItemClickListen(this);
	}

	@Background(id = "OrganLifeCommentDetailActivity_loadData")
	void loadData() {
		Map<String, Object> map = new HashMap<>();
		map.put("meetingId", meetingId);
		map.put("partyMemberId", partyMemberId);
		String servData = NetHelper.getByFieldMap("http://server.example:8000/mobile/organConference/getReviewEO", getRetrofit(), map);
		// An "interrupted" reply, produced when the load is cancelled, is ignored. An empty reply
		// is reported through loadError.
		if (!"interrupted".equals(servData)) {
			if (TextUtils.isEmpty(servData)) {
				loadError();
			} else {
				parseData(servData);
			}
		}
	}

	@UiThread
	void parseData(String servData) {
		try {
			JSONObject jsonObject = new JSONObject(servData);
			if ("0".equals(jsonObject.optInt("status")+"")) {
				showToastInUI(jsonObject.optString("desc"));
			} else {
				// Each field below is set only when the server value is non-null, so missing
				// fields keep the layout's default text.
				jsonObject = jsonObject.optJSONObject("data");
				if (jsonObject != null) {

					String topic = jsonObject.optString("meetingName");
					if (StringUtil.isNotNull(topic)) {
						meetTheme.setText(topic);
					}

					String addTimeStr = jsonObject.optString("meetingTime");
					if (StringUtil.isNotNull(addTimeStr)) {
						addTime.setText(addTimeStr);
					}

					String mainTextStr = jsonObject.optString("meetingContent");
					if (StringUtil.isNotNull(mainTextStr)) {
						mainText.setText(mainTextStr);
					}

					String memberLabelStr = jsonObject.optString("resultType");
					if (StringUtil.isNotNull(memberLabelStr)) {
						memberLabel.setText(memberLabelStr);
					}

					String memberStr = jsonObject.optString("pmemberName");
					if (StringUtil.isNotNull(memberStr)) {
						member.setText(memberStr);
					}

					JSONArray files = jsonObject.optJSONArray("files");
					if (files != null) {
						// The list is cleared only when a files array is present, so a reply
						// without one leaves any earlier thumbnails.
						miniPicItem.clear();
						for (int i = 0;i < files.length();i++) {
							String url = files.getJSONObject(i).optString("uri");
							String name = files.getJSONObject(i).optString("fileName");
							int id = files.getJSONObject(i).optInt("fileId");
							// Relative uris get the server base prefixed. Values already starting
							// with http are kept, and empty ones are left empty.
							if (StringUtil.isNotNull(url) && !url.startsWith("http")) {
								url = "http://server.example:8000/"+url;
							}
							PicItem picItem = new PicItem(name, url);
							picItem.setFileId(id);
							miniPicItem.add(picItem);
						}
						// If an element is not an object, getJSONObject throws and the catch ends
						// parsing before this notify runs.
						notifyDataChanged();
					}
				}
			}
		} catch (JSONException e) {
			Loger.e("json parse error-->>" + e.getMessage());
		}
	}

	/**
	 * This is marked UiThread, so the notify is posted to the UI thread even when it is called
	 * from a background thread.
	 */
	@UiThread
	void notifyDataChanged() {
		mPhotoMiniAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Cancels a load that is still running before the Realm is closed and the activity torn
		// down.
		BackgroundExecutor.cancelAll("OrganLifeCommentDetailActivity_loadData", true);
		mUserServer.closeRealm();
		super.onDestroy();
	}

	@Override
	public void onAdapterItemClickListen(Object o) {
		PicItem picItem = (PicItem) o;
		// The preview gets a copy of the list, and index is the tapped item's position in that
		// copy.
		ArrayList<PicItem> selItems = new ArrayList<>();
		selItems.addAll(miniPicItem);
		Map<String, Object> map = new HashMap<>();
		map.put("authority", "readable");
		map.put("miniPicItem", selItems);
		map.put("index", selItems.indexOf(picItem));
		openActivity(SelectPreviewActivity_.class, map);
	}
}
