/*
 * Shows statistics for one data type as a line chart, placed as a header above a detail list. When
 * lazyLoad runs, the date type argument chooses a week or month period, and getStatisticsType runs
 * a StatisticsDetailTask with the access token, site id, period and type. A reply with ret 0 is
 * appended to statisticsDetailInfoBeans, which feeds both the list adapter and setChartData.
 * setupChart configures the chart before the built data is set on it. Loading happens once: after
 * a successful reply, mHasLoadedOnce blocks further loads.
 */
package com.torvaro.mall.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.torvaro.mall.R;
import com.torvaro.mall.adapter.StatisticsDetailAdapter;
import com.torvaro.mall.bean.StatisticsDetailBean;
import com.torvaro.mall.bean.StatisticsDetailInfoBean;
import com.torvaro.mall.task.Callback;
import com.torvaro.mall.task.StatisticsDetailTask;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.StatisticsTouchListener;
import com.torvaro.mall.widget.MyChart;
import com.torvaro.mall.widget.StatisticsMarkerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({ "NewApi", "ValidFragment" })
public class StatisticsTimeFragment extends BaseFragment {

	private View fragmentView;
	private MyChart chart;
	// Holds the single color used as the chart background, white.
	int[] mColors = new int[] { Color.rgb(255, 255, 255) };

	private int dateType;
	private String type;
	private String title;
	private StatisticsDetailAdapter statisticsAdapter;
	// Shared by the list adapter and setChartData; replies are appended to it.
	private List<StatisticsDetailInfoBean> statisticsDetailInfoBeans = new ArrayList<StatisticsDetailInfoBean>();
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private ListView statisticsListView;
	private TextView timeInfo;
	private SimpleDateFormat mFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private long mDateTime = 0;
	private int mYear;
	private int mMonth;
	private int mWeek;
	private String startTime;
	private String endTime;

	public static StatisticsTimeFragment getInstance(int dateType, String type,
			String title) {

		Bundle args = new Bundle();
		args.putInt("dateType", dateType);
		args.putString("type", type);
		args.putString("title", title);
		StatisticsTimeFragment fragment = new StatisticsTimeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are built once and reused; later calls only detach the kept view.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.statistics_listview,
					container, false);
			View headerView = inflater.inflate(R.layout.statistics_chartview,
					null);
			chart = (MyChart) headerView.findViewById(R.id.statistics_chart);
			statisticsListView = (ListView) fragmentView
					.findViewById(R.id.statistics_list);
			statisticsAdapter = new StatisticsDetailAdapter(getActivity(),
					statisticsDetailInfoBeans);
			// The chart header is added before setAdapter, which older ListView versions require,
			// and with isSelectable false, so it does not act as a list item.
			statisticsListView.addHeaderView(headerView, null, false);
			statisticsListView.setAdapter(statisticsAdapter);

			chart.setOnTouchListener(new StatisticsTouchListener<MyChart>(
					chart, chart.getTrans().getTouchMatrix()));
			chart.setDrawingCacheEnabled(true);
			// Arguments are read after the views exist, so the title can go straight into the
			// header's text view.
			Bundle bundle = getArguments();
			if (bundle != null) {
				dateType = bundle.getInt("dateType");
				type = bundle.getString("type");
				title = bundle.getString("title");
				TextView valueTitle = (TextView) headerView
						.findViewById(R.id.value_textView);
				valueTitle.setText(title);
			}
			// lazyLoad returns early until isPrepared is true, so it is called again now that the
			// views exist.
			isPrepared = true;
			lazyLoad();
		}
		ViewGroup parent = (ViewGroup) fragmentView.getParent();
		if (parent != null) {
			parent.removeView(fragmentView);
		}
		return fragmentView;
	}

	private void getStatisticsType(String type, String column) {
		new StatisticsDetailTask(new Callback<StatisticsDetailBean>() {

			@Override
			public void onFinish(StatisticsDetailBean data) {
				if (data != null) {
					int ret = data.getRet();
					// Only ret 0 fills the list and chart; a failed or null reply leaves
					// mHasLoadedOnce false, so a later lazyLoad can retry.
					if (ret == 0) {
						statisticsDetailInfoBeans.addAll(data.getData()
								.getData());
						statisticsAdapter.notifyDataSetChanged();
						mHasLoadedOnce = true;
						ArrayList<String> xVals = new ArrayList<String>();
						ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
						// setupChart first applies its settings with an empty data set; the next
						// line replaces that with the data built from the whole list.
						setupChart(chart, new LineData(xVals, dataSets), mColors[0]);
						chart.setData(setChartData());
					}
				}
			}

		}, getActivity(), true).execute(new String[] {
				SPHelper.getAccess_token(), SPHelper.getSite_id(), type, column });

	}

	private void setupChart(LineChart chart, LineData data, int color) {

		// 设置y轴从0开始
		chart.setStartAtZero(true);
		// 不绘制y值
		chart.setDrawYValues(false);
		// 不显示边界
		chart.setDrawBorder(false);
		// 设置x轴偏移量
		chart.setDragOffsetX(32);
		// 禁止显示描述字样
		chart.setDescription("");
		chart.setNoDataTextDescription("");

		chart.setDrawVerticalGrid(true);
		chart.setDrawHorizontalGrid(true);
		// enable / disable grid background
		chart.setDrawGridBackground(false);
		chart.setGridColor(0xFFdddddd);
		chart.setGridWidth(2.0f);
		chart.setTouchEnabled(true);
		chart.setDragEnabled(true);
		chart.setScaleEnabled(true);
		// set an alternative background color
		chart.setBackgroundColor(color);

		// 点击气泡的显示
		StatisticsMarkerView smv = new StatisticsMarkerView(getActivity(),
				R.layout.statistics_marker);
		// The marker is moved left by half its measured width and up by 1.1 times its measured
		// height, so it sits centered above the touched point.
		smv.setOffsets(-smv.getMeasuredWidth() / 2,
				-smv.getMeasuredHeight() * 1.1f);
		chart.setMarkerView(smv);
		chart.setHighlightIndicatorEnabled(false);
		// 让第一个和最后一个不被截取
		chart.getXLabels().setAvoidFirstLastClipping(true);
		chart.setDrawBorder(true);

		chart.setData(data);

		Legend l = chart.getLegend();
		l.setForm(Legend.LegendForm.CIRCLE);
		l.setFormSize(6f);
		l.setTextColor(0x5c5c5c);
		chart.setDrawLegend(false);

		YLabels y = chart.getYLabels();
		y.setTextColor(0xff5c5c5c);

		chart.getXLabels().setAdjustXLabels(true);
		XLabels x = chart.getXLabels();
		x.setPosition(XLabels.XLabelPosition.BOTTOM);
		x.setTextColor(0xff5c5c5c);

		// Animates along the x axis over 1500 milliseconds.
		chart.animateX(1500);

	}


	private LineData setChartData() {

		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		int j = 0;
		// The list is walked from its end, so the last item gets x index 0: for items a, b, c, the
		// points are c at 0, b at 1 and a at 2, each labelled with its own date.
		for (int i = statisticsDetailInfoBeans.size() - 1; i >= 0; i--) {
			xVals.add(format.format(new Date(statisticsDetailInfoBeans.get(i)
					.getTimestamp() * 1000L)));
			yVals.add(new Entry(statisticsDetailInfoBeans.get(i).getData(), j));
			j++;
		}
		LineDataSet setY = new LineDataSet(yVals, "");
		setY.setLineWidth(1.75f);
		setY.setCircleSize(5f);
		setY.setColor(0xfff8b8b3);
		setY.setCircleColor(0xfffe5e50);
		setY.setFillColor(0xfffe5e50);
		setY.setHighLightColor(Color.WHITE);
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(setY);
		return new LineData(xVals, dataSets);
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		String pDateType = "week";
		// dateType 1 asks for month; any other value keeps week.
		if (dateType == 1) {
			pDateType = "month";
		}
		getStatisticsType(pDateType, type);
	}

}
