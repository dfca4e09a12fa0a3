/*
 * Binds a list of Helpor objects to one summary header row and per-person rows in a RecyclerView.
 * An id of -150 marks the header, which parses a JSON string held in the record's partyMemberName
 * to fill two circular charts and a completion percentage. Each ordinary row shows the person's
 * name and help count, and its add button opens AddHelpActivity_ with that person's name and id.
 * setSystem decides whether bound rows hide the add button, so it takes effect for rows bound
 * after it is called.
 */
package cn.brilelix.partybuild.adapter.help;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.help.AddHelpActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.help.Helpor;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.CircularStatisticsView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordHelpAdapter extends BaseAdapter
{
	// =========================================================
	// Fields
	// =========================================================
	protected enum ITEM_TYPE {TYPE_HEAD, TYPE}

	/**
	 * Set through setSystem; when true, ordinary rows hide their add button during binding.
	 */
	private boolean isSystem;

	// =========================================================
	// Constructors
	// =========================================================
	public RecordHelpAdapter(Context cxt, List list)
	{
		super(cxt, list);
	}

	// =========================================================
	// Abstract methods
	// =========================================================
	public void setSystem(boolean isSystem)
	{
		this.isSystem = isSystem;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Only id -150 yields the header; every other id is a normal row.
		return -150 == ((Helpor)mList.get(position)).getId() ? ITEM_TYPE.TYPE_HEAD.ordinal() : ITEM_TYPE.TYPE.ordinal();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return viewType == ITEM_TYPE.TYPE_HEAD.ordinal() ? new ViewHolderHeader(inflateViewLayout(parent, R.layout.adapter_record_help_header)) : new ViewHolder(inflateViewLayout(parent, R.layout.adapter_record_contact));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		final Helpor helpor = (Helpor)mList.get(position);

		if (holder instanceof ViewHolder)
		{
			// Header rows skip the base binding.
			super.onBindViewHolder(holder, position);
			ViewHolder viewHolder = (ViewHolder)holder;
			viewHolder.name.setText(helpor.getHelpObjectName());
			// The phone field is cleared on every bind; no phone value is read from the record.
			viewHolder.phone.setText("");

			if (isSystem)
			{
				viewHolder.add.setVisibility(View.GONE);
			}
			viewHolder.add.setImageResource(R.drawable.add_highlight);
			// Every row gets the same fixed status text and colour, whatever its help count.
			viewHolder.state.setText("未完成");
			viewHolder.state.setTextColor(ContextCompat.getColor(cxt, R.color.colorPrimary));

			viewHolder.add.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// These keys are the extras handed to openActivity: helpObjectName carries the
					// display name and partyHelpId the Helpor's id.
					Map<String, Object> map = new HashMap<>();
					map.put("helpObjectName", helpor.getHelpObjectName());
					map.put("partyHelpId", helpor.getId());
					cxt.openActivity(AddHelpActivity_.class, map);
				}
			});
			viewHolder.hasFinish.setText("已帮扶" + helpor.getHelps() + "次");
		}
		else if (holder instanceof ViewHolderHeader)
		{
			ViewHolderHeader viewHolder = (ViewHolderHeader)holder;
			viewHolder.member.setText(helpor.getHelpObjectName());
			viewHolder.circularStatistics.setLabel(new String[]{"实际帮扶", "应帮扶", "户",""});
			viewHolder.circularStatistics2.setLabel(new String[]{"实际帮扶", "应帮扶", "次",""});
			viewHolder.circularStatistics.setHideBottom(true);
			viewHolder.circularStatistics2.setHideBottom(true);

			// The header's partyMemberName holds a JSON string; when StringUtil.isNotNull rejects
			// it, both charts and the rate keep whatever they showed before.
			String helpBaseInfo = helpor.getPartyMemberName();

			try
			{
				if (StringUtil.isNotNull(helpBaseInfo))
				{
					JSONObject jsonObject = new JSONObject(helpBaseInfo);
					// optInt returns 0 for a missing or non-numeric key, so absent counts show as
					// zero instead of throwing.
					int finishedHelps = jsonObject.optInt("finishedHelps");
					// This chart gets only the count, with 0 for both the total and the angle.
					viewHolder.circularStatistics.setVal(new CircularStatisticsView.Val(finishedHelps, 0, 0));

					int finishedHelpObject = jsonObject.optInt("finishedHelpObject");
					// Out of 60: for example 15 finished gives 15 / 60f * 360 = 90 degrees.
					viewHolder.circularStatistics2.setVal(new CircularStatisticsView.Val(finishedHelpObject, 60, finishedHelpObject / 60f * 360f));

					DecimalFormat df = new DecimalFormat("0.0");
					// The same ratio as a percentage with one decimal place: 15 gives 15 * 100 /
					// 60 = 25, shown as 25.0%.
					String sPartyDevelopRate = df.format((finishedHelpObject * 1f) * 100f / 60f);
					viewHolder.finishRate.setText(sPartyDevelopRate + "%");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	// =========================================================
	// Inner Classes
	// =========================================================
	protected class ViewHolder extends RecyclerView.ViewHolder
	{
		public TextView name, phone, hasFinish, state;
		public ImageView add;

		public ViewHolder(View mView)
		{
			super(mView);

			add = (ImageView)mView.findViewById(R.id.add);
			name = (TextView)mView.findViewById(R.id.name);
			phone = (TextView)mView.findViewById(R.id.phone);
			hasFinish = (TextView)mView.findViewById(R.id.has_finish);
			state = (TextView)mView.findViewById(R.id.state);
		}
	}

	protected class ViewHolderHeader extends RecyclerView.ViewHolder
	{
		public TextView member;
		public TextView finishRate;
		public CircularStatisticsView circularStatistics;
		public CircularStatisticsView circularStatistics2;

		public ViewHolderHeader(View mView)
		{
			super(mView);

			member = (TextView)mView.findViewById(R.id.member);
			finishRate = (TextView)mView.findViewById(R.id.finish_rate);
			circularStatistics = (CircularStatisticsView)mView.findViewById(R.id.circular_statistics);
			circularStatistics2 = (CircularStatisticsView)mView.findViewById(R.id.circular_statistics2);
		}
	}
}
