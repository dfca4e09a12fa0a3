/*
 * Shows a searchable, letter-indexed list of meeting joiners for the current user's organization
 * and lets the user pick one or several. setUpViews reads organId and parentLinkIds from the
 * stored user and wires the letter bar and search box. loadData fetches the list in the
 * background, and parseMessages then fills mAllSourceDateList (every joiner) and
 * mMeetingJoinerList (the rows on screen, shared with the adapter). Picks live in selList and are
 * matched by id; whenever the rows change, ininOldSelState rebuilds the adapter's per-position
 * flags from it. confirm hands selList to the listener set by the caller and then goes back.
 */
package cn.brilelix.partybuild.admin.fragment.organlife;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.organlife.MeetingJoinerAdapter;
import cn.brilelix.partybuild.admin.data.MeetingJoiner;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.pinyinsort.CharacterParser;
import cn.brilelix.partybuild.util.pinyinsort.ClearEditText;
import cn.brilelix.partybuild.util.pinyinsort.IComparator;
import cn.brilelix.partybuild.util.pinyinsort.SideBar;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_meettype2_joiner)
public class MeetJoinerFragment extends BaseRecycleFragment {
	public static final String TAG = MeetJoinerFragment.class.getSimpleName();

	/**
	 * Copied from the stored user in setUpViews and sent as query fields by loadData, so
	 * setUpViews has to run before a load starts.
	 */
	private long organId;
	private String parentLinkIds;
	
	/**
	 * Optional argument; when it is empty, loadData stores a fixed endpoint here, so later loads
	 * reuse that endpoint.
	 */
	@FragmentArg
	String url;
	
	@ViewById(R.id.filter_edit)
	ClearEditText mClearEditText;
	@ViewById(R.id.dialog)
	TextView dialog;
	@ViewById
	TextView lookSel;
	@ViewById
	SideBar sidrbar;
	
	private CharacterParser characterParser;
	/**
	 * Holds every joiner from the last response, with sort letters set; filtering and the "view
	 * all" toggle rebuild the shown rows from it.
	 */
	private List<MeetingJoiner> mAllSourceDateList = new ArrayList<MeetingJoiner>();
	private IComparator contactorComparator;
	private MeetingJoinerAdapter mMeetingJoinerAdapter;
	/**
	 * Handed to the adapter by reference, so it is always cleared and refilled in place rather
	 * than replaced. Its positions are the keys of the adapter's selection flags.
	 */
	private List<MeetingJoiner> mMeetingJoinerList = new ArrayList<MeetingJoiner>();

	@ViewById(R.id.bot_root)
	LinearLayout botRoot;
	
	private boolean singleChoise; // 单选
	/**
	 * Holds the picks across filtering and view toggles, compared by getId rather than by
	 * reference, so it outlives each rebuild of the rows.
	 */
	List<MeetingJoiner> selList = new ArrayList<MeetingJoiner>();

	private SleJoinerListener mSleJoinerListener;

	UserServer mUserServer = new UserServer();

	@Override
	protected void setUpViews() {
		User user = mUserServer.queryUserFromRealm();
		organId = user.getOrganId();
		parentLinkIds = user.getParentLinkIds();

		setNoMoreFooter();
		characterParser = CharacterParser.getInstance();
		contactorComparator = new IComparator();

		super.setUpViews();
		xrecycleview.setBackgroundColor(Color.WHITE);

		sidrbar.setTextView(dialog);
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection returns -1 when no row has that letter, and the scroll is
				// then skipped. Otherwise the row is shifted by one before scrolling: a section
				// starting at index 3 scrolls to position 4.
				int position = mMeetingJoinerAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					((LinearLayoutManager) xrecycleview.getLayoutManager()).scrollToPositionWithOffset(position + 1, 0);
				}
			}
		});
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke refilters the full list at once.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected BaseAdapter setBaAdapter() {
		mMeetingJoinerAdapter = new MeetingJoinerAdapter(getActivity(), mMeetingJoinerList);
		return mMeetingJoinerAdapter;
	}

	@Override
	@Background(id = "MeetJoinerFragment_loadData")
	protected void loadData() {
		Map<String, Object> map = new HashMap<>();
		map.put("organId", organId);
		map.put("parentLinkIds", parentLinkIds);

		// A blank response, including a failed request, goes to loadError and nothing is parsed.
		if (TextUtils.isEmpty(url)) {
            url = "http://partybuild.example:8000/mobile/organConference/getPartyMemberList";
        } 

		String servData = NetHelper.getByFieldMap(url, ((BaseActivity) getActivity()).getRetrofit(), map);
		if (TextUtils.isEmpty(servData)) {
			loadError();
			return;
		}
		parseMessages(servData);
	}

	@UiThread
	void parseMessages(String servData) {
		List<MeetingJoiner> list = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(servData);
			// The status is compared as text with "0". optInt gives 0 when the key is missing or
			// not numeric, so a response without a status shows its desc. Any non-zero status,
			// such as 1, parses data into joiners.
			if (!"0".equals(jsonObject.optInt("status") + "")) {
				String data = jsonObject.optString("data");
				if (data != null) {
					Gson gson = new Gson();
					Type listType = new TypeToken<List<MeetingJoiner>>() {
					}.getType();
					// Gson returns null for an empty data string, and the null check then leaves
					// the list empty.
					List<MeetingJoiner> infoListByColumnList = gson.fromJson(data, listType);
					if (infoListByColumnList != null) list.addAll(infoListByColumnList);
				}
			} else {
				showToastInUI(getActivity(), jsonObject.optString("desc"));
			}
		} catch (JSONException e) {
			Loger.e("json parse error-->>" + e.getMessage());
		} catch (JsonParseException e) {
			Loger.e("json parse error-->>" + e.getMessage());
		}

		// On a parse error, the list is still empty at this point, so the rows are cleared rather
		// than the old ones kept.
		mAllSourceDateList.clear();
		mAllSourceDateList.addAll(list);
		for (MeetingJoiner contacter : mAllSourceDateList) {
			String pinyin = characterParser.getSelling(contacter.getName());
			// The section letter is the upper-cased first character of the name's pinyin. For
			// example, pinyin starting "wang" gives "W", while a first character outside A–Z puts
			// the row under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				contacter.setSortLetters(sortString.toUpperCase());
			} else {
				contacter.setSortLetters("#");
			}
		}
		mMeetingJoinerList.clear();
		mMeetingJoinerList.addAll(mAllSourceDateList);
		Collections.sort(mMeetingJoinerList, contactorComparator);

		// This runs after sorting because the selection flags are keyed by row position.
		ininOldSelState();

		// 强制刷新
		refreshView();
		// Resets the toggle to the full-list state; lookSel decides its next view by comparing
		// against this exact text.
		lookSel.setText("查看已选");
		if (singleChoise) botRoot.setVisibility(View.GONE);
		else showView(botRoot, View.VISIBLE);
	}

	// 初始化之前的选择信息
	private void ininOldSelState() {
		// For each shown position, the flag is true when some selList entry has the same id. With
		// rows [A, B, C] and selList holding B, the flags become {0:false, 1:true, 2:false}.
		SparseBooleanArray isSelected = new SparseBooleanArray();
		for (int i = 0; i < mMeetingJoinerList.size(); i++) {
			boolean hasSel = false;
			for (MeetingJoiner sel : selList) {
				if (sel.getId() == mMeetingJoinerList.get(i).getId()) {
					hasSel = true;
					break;
				}
			}
			isSelected.put(i, hasSel);
		}
		mMeetingJoinerAdapter.setIsSelected(isSelected);
	}

	/**
	 * 根据输入框中的值来过滤数据并更新列表
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<MeetingJoiner> filterDateList = new ArrayList<MeetingJoiner>();

		// An empty filter shows everything. Otherwise a joiner is kept when its name contains the
		// text or its pinyin starts with it; both checks are case-sensitive String matches.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mAllSourceDateList;
		} else {
			filterDateList.clear();
			for (MeetingJoiner sortModel : mAllSourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		mMeetingJoinerList.clear();
		mMeetingJoinerList.addAll(filterDateList);
		Collections.sort(mMeetingJoinerList, contactorComparator);
		ininOldSelState();
		mMeetingJoinerAdapter.notifyDataSetChanged();
	}

	/**
	 * In multi-choice mode, this flips the flag at the clicked row (found by reference) and adds
	 * the joiner to selList or removes it by id. In single-choice mode, selList becomes just this
	 * joiner and only its row is flagged.
	 */
	@Override
	public void onAdapterItemClickListen(Object item) {
		MeetingJoiner meetingJoiner = (MeetingJoiner) item;
		if (!singleChoise) {
			SparseBooleanArray isSelected = mMeetingJoinerAdapter.getIsSelected();
			for (int i = 0; i < mMeetingJoinerList.size(); i++) {
				if (mMeetingJoinerList.get(i) == item) {
					isSelected.put(i, isSelected.get(i) ? false : true);
					break;
				}
			}
			mMeetingJoinerAdapter.setIsSelected(isSelected);
			mMeetingJoinerAdapter.notifyDataSetChanged();

			// 从缓存中移除或添加
			boolean hasCache = false;
			for (MeetingJoiner sel : selList) {
				if (sel.getId() == meetingJoiner.getId()) {
					hasCache = true;
					break;
				}
			}
			if (hasCache) {
				for (MeetingJoiner sel : selList) {
					if (sel.getId() == meetingJoiner.getId()) {
						// The break right after remove stops the loop before the iterator advances
						// past the changed list.
						selList.remove(sel);
						break;
					}
				}
			} else selList.add(meetingJoiner);
		} else {
			selList.clear();
			selList.add(meetingJoiner);
			SparseBooleanArray isSelected = mMeetingJoinerAdapter.getIsSelected();
			for (int i = 0; i < mMeetingJoinerList.size(); i++) {
				isSelected.put(i, mMeetingJoinerList.get(i) == item);
			}
			mMeetingJoinerAdapter.setIsSelected(isSelected);
			mMeetingJoinerAdapter.notifyDataSetChanged();
		}
	}

	@Click
	void isAllSelector() {
		// Only flag 0 decides the action. If the first shown row is selected, every shown row is
		// cleared and removed from selList; otherwise every shown row is selected and added
		// without duplicates. Picks hidden by a filter are left as they are.
		SparseBooleanArray isSelected = mMeetingJoinerAdapter.getIsSelected();

		// 只看第一项的选择状态
		boolean hasSelAll = false;
		for (int i = 0; i < isSelected.size(); i++) {
			if (isSelected.get(i)) hasSelAll = true;
			break;
		}
		for (int i = 0; i < mMeetingJoinerList.size(); i++) {
			isSelected.put(i, !hasSelAll);
		}
		mMeetingJoinerAdapter.setIsSelected(isSelected);
		mMeetingJoinerAdapter.notifyDataSetChanged();

		if (!hasSelAll) {
			// 加入全选项
			for (MeetingJoiner meetingJoiner : mMeetingJoinerList) {
				boolean hasCache = false;
				for (MeetingJoiner sel : selList) {
					if (sel.getId() == meetingJoiner.getId()) {
						hasCache = true;
						break;
					}
				}
				if (!hasCache) selList.add(meetingJoiner);
			}
		} else {
			// 移除全选项
			for (MeetingJoiner meetingJoiner : mMeetingJoinerList) {
				boolean hasCache = false;
				for (MeetingJoiner sel : selList) {
					if (sel.getId() == meetingJoiner.getId()) {
						hasCache = true;
						break;
					}
				}
				if (hasCache) {
					for (MeetingJoiner sel : selList) {
						if (sel.getId() == meetingJoiner.getId()) {
							selList.remove(sel);
							break;
						}
					}
				}
			}
		}
	}

	@Click
	void confirm() {
		 // With no picks, a toast is shown and the screen stays open.
		 if (selList.isEmpty()) {
			 showToastInUI(getActivity(), "您没有任何选项！");
		 } else {
			 // The listener receives selList itself; later changes to selList reach the list the
			 // listener was given.
			 mSleJoinerListener.OnSleJoinerListener(selList);
			 back();
		 }
	}

	@Click
	void lookSel(View v) {
		// The label text decides the mode. "View selected" shows sorted selList entries, and the
		// other label restores the full list; the flags are rebuilt either way.
		mMeetingJoinerList.clear();
		TextView tv = (TextView) v;
		if ("查看已选".equals(tv.getText().toString().trim())) {
			tv.setText("查看全部");
			mMeetingJoinerList.addAll(selList);
		} else {
			tv.setText("查看已选");
			mMeetingJoinerList.addAll(mAllSourceDateList);
		}
		Collections.sort(mMeetingJoinerList, contactorComparator);
		ininOldSelState();
		mMeetingJoinerAdapter.notifyDataSetChanged();
	}

	
	@Click
	void back() {
		// Both confirm and the back button leave through the activity's back handling.
		getActivity().onBackPressed();
	}

	public void setSleJoinerListener(SleJoinerListener sleJoinerListener) {
		mSleJoinerListener = sleJoinerListener;
	}

	public interface SleJoinerListener {
		void OnSleJoinerListener(List<MeetingJoiner> selList);
	}

	/**
	 * Replaces the picks; rows are flagged from them the next time ininOldSelState runs, such as
	 * after data arrives.
	 */
	public void setSelMeetingJoiner(List<MeetingJoiner> joiners) {
		selList.clear();
		selList.addAll(joiners);
	}

	@Override
	public void onDestroy() {
		// This id matches the @Background id on loadData, so a pending or running load is
		// cancelled, and interrupted if running, before the views go away.
		BackgroundExecutor.cancelAll("MeetJoinerFragment_loadData", true);
		super.onDestroy();
	}
	
	/**
	 * Read by parseMessages and the click handlers, so it should be set before data loads.
	 */
	public void setSingleChoise(boolean single) {
		this.singleChoise = single;
	}
}
