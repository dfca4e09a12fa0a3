/*
 * Binds a list of HelpRecord objects to three kinds of RecyclerView rows: a circular statistics
 * header, a histogram header and ordinary record rows. getItemViewType picks the kind from the
 * record's id, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills whichever holder it receives by checking its class. The circle header reads its count from
 * getPartyHelpId and the histogram reads getIntegers. Delete and update taps on ordinary rows go,
 * with that row's record, to the OperateClickListener given at construction.
 */
package cn.brilelix.partybuild.adapter.help;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.help.HelpRecord;
import cn.brilelix.partybuild.view.CircularStatisticsView;
import cn.brilelix.partybuild.view.HistogramView;

import java.util.ArrayList;
import java.util.List;

public class HelpRecordsAdapter extends BaseAdapter
{
	// =========================================================
	// Fields
	// =========================================================
	protected enum ITEM_TYPE {TYPE_HEAD, TYPE_HISTOGRAM, TYPE}

	/**
	 * Called directly inside the click handlers, so a null listener fails on the first tap rather
	 * than at construction.
	 */
	private OperateClickListener mOperateClickListener;

	// =========================================================
	// Constructors
	// =========================================================
	public HelpRecordsAdapter(Context cxt, List list, OperateClickListener listener)
	{
		super(cxt, list);
		this.mOperateClickListener = listener;
	}

	// =========================================================
	// Abstract methods
	// =========================================================
	@Override
	public int getItemViewType(int position)
	{
		// An id of -150 selects the circle header and -250 the histogram header; every other id
		// falls through to TYPE.
		return -150 == ((HelpRecord)mList.get(position)).getId() ? ITEM_TYPE.TYPE_HEAD.ordinal() : (-250 == ((HelpRecord)mList.get(position)).getId() ? ITEM_TYPE.TYPE_HISTOGRAM.ordinal() : ITEM_TYPE.TYPE.ordinal());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Anything that is not one of the two header types, including unexpected values, gets the
		// plain record holder.
		return viewType == ITEM_TYPE.TYPE_HEAD.ordinal() ? new ViewHolderHeader(inflateViewLayout(parent, R.layout.adapter_visit_records_header)) : (viewType == ITEM_TYPE.TYPE_HISTOGRAM.ordinal() ? new ViewHolderHeaderHistogram(inflateViewLayout(parent, R.layout.adapter_visit_records_header_histogram)) : new ViewHolder(inflateViewLayout(parent, R.layout.adapter_visit_records)));
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
	{
		final HelpRecord helpRecord = (HelpRecord)mList.get(position);

		// Dispatch is on the holder's class, so the branch follows whatever onCreateViewHolder
		// built for this position's view type.
		if (holder instanceof ViewHolder)
		{
			// Only ordinary rows run the base binding; header rows skip it.
			super.onBindViewHolder(holder, position);
			ViewHolder viewHolder = (ViewHolder)holder;
			viewHolder.name.setText(helpRecord.getHelpStep());
			viewHolder.time.setText("时间：" + helpRecord.getHelpDate());
			viewHolder.address.setText("地点：" + helpRecord.getHelpAddress());
			// The listeners capture this position's record, so rebinding a recycled holder
			// replaces them with ones for the new record.
			viewHolder.del.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					mOperateClickListener.onDelClickListener(helpRecord);
				}
			});
			viewHolder.update.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					mOperateClickListener.onUpdateClickListener(helpRecord);
				}
			});

			// Only the value 1 counts as finished; any other value gets the unfinished label.
			if (helpRecord.getIsFinished() == 1)
			{
				viewHolder.state.setText("[已办结]");
			}
			else
			{
				viewHolder.state.setText("[未办结]");
			}
			viewHolder.state.setVisibility(View.GONE);
		}
		else if (holder instanceof ViewHolderHeader)
		{
			ViewHolderHeader viewHolder = (ViewHolderHeader)holder;
			viewHolder.circularStatistics.setLabel(new String[]{"实帮扶", "应帮扶"});
			int finishedHelpObject = helpRecord.getPartyHelpId();
			// The angle is the count as a fraction of 12, times 360; the float divisor avoids
			// integer truncation, so a count of 3 gives 3 / 12f * 360 = 90 degrees.
			viewHolder.circularStatistics.setVal(new CircularStatisticsView.Val(finishedHelpObject, 12, finishedHelpObject / 12f * 360f));
		}
		else if (holder instanceof ViewHolderHeaderHistogram)
		{
			ViewHolderHeaderHistogram viewHolder = (ViewHolderHeaderHistogram)holder;
			List<Integer> list = new ArrayList<>();

			// Each value is reduced to present or absent: positive becomes a full bar of 100, zero
			// or negative an empty bar, so [3, 0, -1, 5] becomes [100, 0, 0, 100].
			for (Integer integer : helpRecord.getIntegers())
			{
				if (integer > 0)
				{
					list.add(100);
				}
				else
				{
					list.add(0);
				}
			}
			viewHolder.histogramView.setValues(list);
		}
	}

	// =========================================================
	// Inner Classes
	// =========================================================
	protected class ViewHolder extends RecyclerView.ViewHolder
	{
		public TextView name, time, address, state;
		public ImageView del, update;

		public ViewHolder(View mView)
		{
			super(mView);

			del = (ImageView)mView.findViewById(R.id.del);
			update = (ImageView)mView.findViewById(R.id.update);
			state = (TextView)mView.findViewById(R.id.state);
			name = (TextView)mView.findViewById(R.id.name);
			address = (TextView)mView.findViewById(R.id.address);
			time = (TextView)mView.findViewById(R.id.time);
		}
	}

	protected class ViewHolderHeader extends RecyclerView.ViewHolder
	{
		public CircularStatisticsView circularStatistics;

		public ViewHolderHeader(View mView)
		{
			super(mView);

			circularStatistics = (CircularStatisticsView)mView.findViewById(R.id.circular_statistics);
		}
	}

	protected class ViewHolderHeaderHistogram extends RecyclerView.ViewHolder
	{
		public HistogramView histogramView;

		public ViewHolderHeaderHistogram(View mView)
		{
			super(mView);

			histogramView = (HistogramView)mView.findViewById(R.id.histogramView);
		}
	}

	public interface DelClickListener
	{
		void onDelClickListener(HelpRecord helpRecord);
	}

	/**
	 * Both callbacks receive the HelpRecord bound to the tapped row, not its position.
	 */
	public interface OperateClickListener
	{
		void onDelClickListener(HelpRecord helpRecord);

		void onUpdateClickListener(HelpRecord helpRecord);
	}
}
