/*
 * Shows a dialog with five linked wheels for year, month, day, hour and minute, and reports the
 * chosen value through OnDatePickedListener. The constructor copies the Builder settings, turns
 * the preset date into wheel indices with setSelectedDate, then calls initView, which fills the
 * wheels in a chain: year, month, day, hour, minute. When the year, month, day or hour wheel
 * changes, its listener stores the index, resets the scroll of the wheels below it and rebuilds
 * the chain from the next wheel down. The position fields and list fields are shared by all these
 * steps, and each rebuild clamps its position to the new list size. When the selected day is
 * today, the hour and minute lists start at the current clock time, and confirm turns the indices
 * back into numbers.
 */
package com.tt.recovery.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.util.DateUtils;
import com.tt.recovery.view.LoopListener;
import com.tt.recovery.view.LoopView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 类似ios的时间日期选择器
 *<p>
 * 本类可以显示一个日期时间选择器的Dialog页面，供用户选择年月日时分<br/><br/>
 *<p>
 * 本类样式是由顶部标题，中部的年月日时分五级联动的滚轮和底部的两个按钮组成。
 *<p>
 * 使用DatePickerDialog对象前，先要初始化一个DatePickerDialog.Builder对象，主要用于设置日期范围，
 *以及选择完成监听onDatePickCompleted和文字颜色，比如：
 *<pre>
 *DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this,listener);
 *builder.minYear(1950);//设置最小年份
 *builder.textConfirm("完成").textTitle("选择生日");//设置按钮和标题
 *builder.colorCancel(0xffff0000);//取消按钮的颜色
 *dateDialog = builder.build();//创建
 *dateDialog.showDialog(this);//显示
 *</pre>
 *
 */
public class DatePickerDialog implements View.OnClickListener
{
	/**类日志标签*/
	private static final String TAG = "DatePickerDialog";

	/**默认时间选择最小年数*/
	private static final int DEFAULT_MIN_YEAR = 1900;

	/**
	 * 方法的回调接口，定义了返回年月日的回调的方法
	 */
	public interface OnDatePickedListener
	{
		/**
		 * 确定按钮点击时，返回选择的年月日
		 * @param year 选择的年份
		 * @param month 选择的月份，从1开始
		 * @param day 选中的日，从1开始
		 * @param date 字符串形式的日期
		 */
		void onDatePickCompleted(int year, int month, int day, String date);

		/**
		 * 确定按钮点击时，返回选择的年月日时分
		 * @param year 选择的年份
		 * @param month 选择的月份，从1开始
		 * @param day 选中的日，从1开始
		 * @param mMinHour 选中的时，
		 * @param mMinuteH 选中的分
		 */
		void onDateTimePickCompleted(int year, int month, int day, int mMinHour, int mMinuteH);

	}

	/**
	 * 日期picker的模式（枚举)
	 * YEAR 默认模式，每年都显示全部月份
	 * DAY 按设置的最小最大月份和日限制可选范围的模式
	 */
	public enum DatePickerMode
	{
		/**
		 * Every year lists all twelve months and every day of the chosen month, and the month and
		 * day bounds from the Builder are not used to trim the lists.
		 */
		YEAR,
		/**
		 * The first and last years are cut to minMonth and maxMonth, and their edge months to
		 * minDay and maxDay, so a wheel index no longer equals value minus one; setSelectedDate
		 * and onClick add the matching offsets.
		 */
		DAY;
	}

	/**
	 * 日期picker的选择模式DatePickerMode，默认选择模式，可以选择年月日
	 */
	protected DatePickerMode mode;

	/**选择回调，用来告知Activity或者Fragment已经选择的日期*/
	protected OnDatePickedListener mListener;

	/**当前选择的年,从Builder初始化或在用户操作时确定*/
	protected int yearPos = 0;
	/**当前选择的月,从Builder初始化或在用户操作时确定*/
	protected int monthPos = 0;
	/**当前选择的天,从Builder初始化或在用户操作时确定*/
	protected int dayPos = 0;
	/**当前选择的时,在用户操作时确定*/
	protected int hourPos = 0;
	/**当前选择的分,在用户操作时确定*/
	protected int minutePos = 0;

	/**日期选择器所在的对话框*/
	private AlertDialog dialog;

	/**标签标题文字显示TextView*/
	private TextView txtTitle;

	/**时间picker所有内容的View(包括picker所在的container，滚轮，标题，按钮等所有内容)*/
	public View contentView;

	/**时间picker的container，用来容纳picker滚轮区域*/
	public View pickerContainerV;
	/**取消按钮*/
	public Button cancelBtn;
	/**确定按钮*/
	public Button confirmBtn;

	/**年滚动选择器*/
	public LoopView yearLoopView;
	/**月滚动选择器*/
	public LoopView monthLoopView;
	/**日滚动选择器*/
	public LoopView dayLoopView;
	/**时滚动选择器*/
	public LoopView hourLoopView;
	/**分滚动选择器*/
	public LoopView minuteLoopView;


	/**
	 * Row holding the five wheels; initView sets its height to eight times the tallest wheel text.
	 */
	protected LinearLayout loopviewParent;
	/**日期选择器的最小年份*/
	protected int minYear;
	/**日期选择器的最大年份*/
	protected int maxYear;
	/**日期选择器的最小月份*/
	protected int minMonth;
	/**日期选择器的最大月份*/
	protected int maxMonth;
	/**日期选择器的最小天*/
	protected int minDay;
	/**日期选择器的最大天*/
	protected int maxDay;
	/**日期选择器的最小小时*/
	int minHour;
	/**用于重置的最小小时*/
	int minChangeHour;
	/**用于重置的最小分钟*/
	int minChangeMinute;
	/**日期选择器的最大小时*/
	int maxHour;
	/**日期选择器的最小分钟*/
	int minMinute;

	/**日期选择器的最大分钟*/
	int maxMinute;
	/**标题文字显示*/
	protected String textTitle;
	/**取消文字显示*/
	protected String textCancel;
	/**确定文字显示*/
	protected String textConfirm;
	/**取消文字显示颜色*/
	protected int colorCancel;
	/**确定文字显示颜色*/
	protected int colorConfirm;

	/**按钮上的文字字体大小，默认为18sp*/
	protected int btnTextsize;

	/**滚轮上的文字字体大小，默认为16sp*/
	protected int viewTextSize;

	/**界面上下文环境*/
	protected Context mContext;

	/**滚轮父布局的LayoutParams*/
	protected RelativeLayout.LayoutParams paramsLoopviewParent;

	/**所有的可选择的年份（带“年”字）*/
	List<String> yearList = new ArrayList<String>();
	/**所有的可选择的月份（带“月”字）*/
	List<String> monthList = new ArrayList<String>();
	/**所有的可选择的天（带“日”字）*/
	List<String> dayList = new ArrayList<String>();
	/**所有的可选择的小时（带“时”字）*/
	List<String> hourList = new ArrayList<String>();
	/**所有的可选择的分钟（带“分”字）*/
	List<String> minuteList = new ArrayList<String>();

	/**日期滚轮的年份个数(num1)*/
	private int yearCount; 	//年数目

	private boolean isScrolling = false;

	/**
	 * Net count of open presses reported through buEnabled: onDown(false) adds one and
	 * onDown(true) subtracts one, and confirm is enabled again only when the count is back at 0.
	 */
	int selenum = 0;

	/**
	 * 日期picker的构造方法，入参是DatePickerDialog.Builder对象, builder对象主要设置一些日期范围，确定按钮监听等。
	 * @param builder DatePickerDialog.Builder对象
	 */
	public DatePickerDialog(Builder builder)
	{
		// Bounds are copied before setSelectedDate runs because it turns the preset date into
		// indices relative to minYear, minMonth and minDay.
		minYear = builder.minYear;
		maxYear = builder.maxYear;
		minMonth = builder.minMonth;
		maxMonth = builder.maxMonth;
		minDay = builder.minDay;
		maxDay = builder.maxDay;

		// minChangeHour keeps the configured start hour, because initHourPickerView may raise
		// minHour to the current hour and needs the original value to reset it on the next
		// rebuild.
		minHour = builder.minHour;
		minChangeHour = builder.minHour;
		maxHour = builder.maxHour;
		minMinute = builder.minMinute;
		// minChangeMinute plays the same role for minutes: initMinutePickerView and
		// initHourPickerView copy it back into minMinute before deciding the minute range.
		minChangeMinute = builder.minChangeMinute;
		maxMinute = builder.maxMinute;

		textTitle = builder.textTitle;
		textCancel = builder.textCancel;
		textConfirm = builder.textConfirm;
		mContext = builder.context;
		mListener = builder.listener;
		colorCancel = builder.colorCancel;
		colorConfirm = builder.colorConfirm;
		btnTextsize = builder.btnTextSize;
		viewTextSize = builder.viewTextSize;
		// mode must be set before setSelectedDate, which picks its index arithmetic by mode.
		mode = builder.mode;
		// Runs before initView so the wheels open at the preset date; yearCount is still 0 at this
		// point because getValidYears is only called from initView.
		setSelectedDate(builder.dateChose);
		initView();
	}

	/**
	 * picker所在Dialog中各个控件的初始化方法
	 */
	protected void initView()
	{
		// The wheels are looked up from this inflated tree, so every id used below must exist in
		// layout_date_picker.
		contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_date_picker, null);

		//初始化标题和按钮控件
		txtTitle = (TextView) contentView.findViewById(R.id.dialog_title);
		cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
		confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);

		//初始化年月日时分五个LoopView控件

		yearLoopView = (LoopView) contentView.findViewById(R.id.picker_year);
		monthLoopView = (LoopView) contentView.findViewById(R.id.picker_month);
		dayLoopView = (LoopView) contentView.findViewById(R.id.picker_day);
		hourLoopView = (LoopView) contentView.findViewById(R.id.picker_hour);
		minuteLoopView = (LoopView) contentView.findViewById(R.id.picker_minute);

		pickerContainerV = contentView.findViewById(R.id.container_picker);

		loopviewParent = (LinearLayout) contentView.findViewById(R.id.loopview_parent);

		//分别设置标题和按钮文字和文字颜色
		txtTitle.setText(textTitle);
		cancelBtn.setText(textCancel);
		confirmBtn.setText(textConfirm);
		cancelBtn.setTextColor(colorCancel);
		confirmBtn.setTextColor(colorConfirm);
		cancelBtn.setTextSize(btnTextsize);
		confirmBtn.setTextSize(btnTextsize);

		//设置各个滚轮不循环、文字大小及数据更新联动监听
		yearLoopView.setNotLoop();
		monthLoopView.setNotLoop();
		dayLoopView.setNotLoop();
		hourLoopView.setNotLoop();
		minuteLoopView.setNotLoop();

		yearLoopView.setTextSize(viewTextSize);
		monthLoopView.setTextSize(viewTextSize);
		dayLoopView.setTextSize(viewTextSize);
		hourLoopView.setTextSize(viewTextSize);
		minuteLoopView.setTextSize(viewTextSize);

		// A new year can change the month range (first, middle or last year in DAY mode) and the
		// month lengths (February in a leap year), so everything below the year is rebuilt.
		yearLoopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int index) {
				yearPos = index;
				monthLoopView.setTotalScrollY(0);
				dayLoopView.setTotalScrollY(0);
				hourLoopView.setTotalScrollY(0);
				minuteLoopView.setTotalScrollY(0);
				initMonthPickerViews();
			}

			@Override
			public void onDown(boolean isDann) {
				buEnabled(isDann);
			}

		});
		// The day range depends on the month, so the day, hour and minute wheels are reset and
		// rebuilt from initDayPickerView.
		monthLoopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int index)
			{
				monthPos = index;
				dayLoopView.setTotalScrollY(0);
				hourLoopView.setTotalScrollY(0);
				minuteLoopView.setTotalScrollY(0);
				initDayPickerView();
			}
			@Override
			public void onDown(boolean isDann) {
				buEnabled(isDann);
			}
		});
		// The hour range depends on whether the selected day is today, so only the hour and minute
		// wheels are rebuilt.
		dayLoopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int index) {
				dayPos = index;
				hourLoopView.setTotalScrollY(0);
				minuteLoopView.setTotalScrollY(0);
				initHourPickerView();
			}
			@Override
			public void onDown(boolean isDann) {
				buEnabled(isDann);
			}
		});

		// The minute range depends on whether the hour is the first or last entry, so the minute
		// wheel is rebuilt.
		hourLoopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int index) {
				hourPos = index;
				minuteLoopView.setTotalScrollY(0);
				initMinutePickerView();
			}
			@Override
			public void onDown(boolean isDann) {
				buEnabled(isDann);
			}
		});

		// Nothing depends on the minute, so this only stores the index that onClick reads.
		minuteLoopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int index) {
				minutePos = index;
			}
			@Override
			public void onDown(boolean isDann) {
				buEnabled(isDann);
			}
		});

		// Must run before initYearPickerViews, whose loop length is yearCount.
		getValidYears();

		//初始化年份
		initYearPickerViews();

		//设置按钮和背景点击监听
		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		contentView.setOnClickListener(this);
		int maxHeight = 0;

		// The height of the year wheel's text sets the height of the parent row and of all five
		// wheels below.
		maxHeight = yearLoopView.getMaxTextHeight();   //获取滚轮文字的最大高度

		// The cast means loopview_parent must sit inside a RelativeLayout in the layout.
		paramsLoopviewParent = (RelativeLayout.LayoutParams) loopviewParent.getLayoutParams();
		paramsLoopviewParent.height = maxHeight * 8;
		loopviewParent.setLayoutParams(paramsLoopviewParent);

		LinearLayout.LayoutParams paramsyearLoopView = (LinearLayout.LayoutParams) yearLoopView.getLayoutParams();
		paramsyearLoopView.height = maxHeight * 8;
		yearLoopView.setLayoutParams(paramsyearLoopView);
		// Padding is 7dp on top and 5dp below; at density 2 that is 14 px and 10 px.
		yearLoopView.setPadding(0, dip2px(mContext, 7), 0, dip2px(mContext, 5));

		LinearLayout.LayoutParams paramsLoopViewPickerMonth = (LinearLayout.LayoutParams) monthLoopView.getLayoutParams();
		paramsLoopViewPickerMonth.height = maxHeight * 8;
		monthLoopView.setLayoutParams(paramsLoopViewPickerMonth);

		monthLoopView.setPadding(0, dip2px(mContext, 7), 0, dip2px(mContext, 5));

		LinearLayout.LayoutParams paramsLoopDayPicker = (LinearLayout.LayoutParams) dayLoopView.getLayoutParams();
		paramsLoopDayPicker.height = maxHeight * 8;
		dayLoopView.setLayoutParams(paramsLoopDayPicker);
		dayLoopView.setPadding(0, dip2px(mContext,7),0,dip2px(mContext,5));

		LinearLayout.LayoutParams paramsLoopHourLoopView = (LinearLayout.LayoutParams) hourLoopView.getLayoutParams();
		paramsLoopHourLoopView.height = maxHeight * 8;
		hourLoopView.setLayoutParams(paramsLoopHourLoopView);
		hourLoopView.setPadding(0, dip2px(mContext, 7), 0, dip2px(mContext, 5));

		LinearLayout.LayoutParams paramsLoopMinuteLoopView = (LinearLayout.LayoutParams) minuteLoopView.getLayoutParams();
		paramsLoopMinuteLoopView.height = maxHeight * 8;
		minuteLoopView.setLayoutParams(paramsLoopMinuteLoopView);
		minuteLoopView.setPadding(0, dip2px(mContext, 7), 0, dip2px(mContext, 5));

	}

	/**
	 * Trace: two wheels pressed give 0 to 1 to 2 and confirm is disabled; one release gives 1 and
	 * confirm stays disabled; the second release gives 0, and confirm is enabled with colorConfirm
	 * restored.
	 */
	protected void buEnabled (boolean isDann) {
		if (isDann) {
			selenum--;
		} else {
			selenum++;
		}
		if (selenum == 0 || !isDann) {
			confirmBtn.setEnabled(isDann);
			if (isDann) {
				confirmBtn.setTextColor(colorConfirm);
			} else {
				confirmBtn.setTextColor(Color.parseColor("#EDEDED"));
			}
		}
	}

	/**
	 * 获取日期年份可选中的合法年份个数。<br/>
	 * 传入的最小和最大年份倒置则输出错误日志并返回
	 */
	private void getValidYears()
	{
		// yearCount is maxYear - minYear, so maxYear itself is not listed: minYear Y and maxYear
		// Y+3 give three entries, Y to Y+2. If the bounds are inverted, yearCount stays at its old
		// value after the log.
		int minYears = minYear ;
		int maxYears = maxYear;
		if(maxYears < minYears) //合法性判断
		{
			Log.e(TAG, "DatePickerDialog Exception: maxYear < minYear");
			return;
		}
		yearCount = maxYears - minYears; //初始化yearCount变量
	}

	/**
	 * 日期年份的初始化滚轮滚动的方法，调用此方法更新年滚轮的数据，并初始化滚轮默认选中项
	 */
	private void initYearPickerViews()
	{
		// A new list is created on each call, so the wheel is never handed a list that is still
		// being filled.
		yearList = new ArrayList<String>();
		for (int i = 0; i < yearCount; i++)
		{
			yearList.add(format2LenStr(minYear + i)+"年");
		}
		yearLoopView.setArrayList((ArrayList<String>) yearList);
		// yearPos comes from setSelectedDate and is not clamped here.
		yearLoopView.setInitPosition(yearPos);
		// Starts the chain that fills the month, day, hour and minute wheels.
		initMonthPickerViews();
	}

	/**
	 * 日期年份的初始月滚轮的方法，根据年份的滚动来滚动此月份对应的集合数据，并初始化滚轮默认选中项
	 * 在用户滚动年份滚轮的时候,调用此方法更新月的滚动数据
	 * 此方式有三种情况：<br/>
	 *<br/> 1.选择的最小最大年份是同一年，那么有月份数据需要设定起始值和结束值，全局变量已经给出
	 *<br/> 2.如果不是同一年，而是不同年，那么有又有两种情况，但不管怎么样总体分为三部分
	 *<br/> 需要判断是选择的哪种情况，在设置月份的时候，需要考虑到起始部分，中间部分和结束部分
	 *<br/> 起始部分：开始的月份需要显示全局设置的minMonth的值(1-12)参数值
	 *<br/> 中间部分：月份不需要额外设置，采用默认(1-12)显示即可
	 *<br/> 结束部分：结束部分月份需要根据用户设置的maxMonth参数值来显示(1-12)
	 */
	private void initMonthPickerViews() {
		// In DAY mode the month list depends on where yearPos falls: inside a single listed year,
		// or in the first, last or a middle year of several.
		monthList = new ArrayList<String>();
		int startMonth;
		int stopMonth;
		if (DatePickerMode.DAY == mode) // mode更改判断
		{
			// Only one year is listed, so the range is minMonth to maxMonth; for example minMonth
			// 3 and maxMonth 7 give 03月 to 07月, five entries. Values of 0 or less become 1, and
			// values above 12 become 12.
			if (yearCount == 1)  // 1.同一年判断
			{
				{
					startMonth = minMonth <= 0 ? 1 : minMonth;
					stopMonth = maxMonth <= 0 ? 1 : maxMonth;
					if(startMonth > 12)//起始值超出限定位移最大值
					{
						startMonth = 12;
					}
					if(stopMonth > 12)//结束值超出限定位移最大值
					{
						stopMonth = 12;
					}
					if(startMonth > stopMonth) //起始值大于结束值
					{
						// Returns before the wheel is set and before the day wheel is rebuilt, so
						// both keep their previous contents.
						return;
					}
					for(int i = startMonth;i <= stopMonth;i++)
					{
						monthList.add(format2LenStr(i)+"月");
					}
				}
			}
			// 2.不是同一年
			else
			{
				// The first year runs from minMonth to December; minMonth 10 gives three entries,
				// so index 0 is October. This is why onClick adds minMonth for this year.
				if (yearPos == 0)// 开始部分
				{
					{
						startMonth = minMonth <= 0 ? 1 : minMonth;
						if(startMonth > 12) //起始值超出限定位移最大值
						{
							startMonth = 12;
						}
						for(int i = startMonth;i <= 12;i++) //显示到12月份位置
						{
							monthList.add(format2LenStr(i)+"月");
						}
					}
				}
				else if(yearCount - 1 == yearPos)//结束部分
				{
					{
						// The last year runs from January to maxMonth, so index i is month i + 1.
						stopMonth = maxMonth <= 0 ? 1: maxMonth;
						if(stopMonth > 12 )//结束值超出限定位移最大值
						{
							stopMonth = 12;
						}
						for(int i = 1;i <= stopMonth;i++)//1到选选中的值
						{
							monthList.add(format2LenStr(i)+"月");
						}
					}
				}
				else//中间部分
				{
					// A year between the first and last lists all twelve months.
					for (int i = 0;i < 12;i++)//默认的最小1月到最大12月的数据来显示
					{
						monthList.add(format2LenStr(i + 1)+"月");
					}
				}
			}
		}
		else if (mode == DatePickerMode.YEAR)
		{
			// YEAR mode always gives twelve entries, so index i is month i + 1 in every year.
			for (int i = 0;i < 12;i++)
			{
				monthList.add(format2LenStr(i + 1)+"月");
			}
		}
		monthLoopView.setArrayList((ArrayList<String>) monthList);
		// Keeps the old index inside the new list; for example index 11 from a twelve-month year
		// becomes 4 when the last year ends at maxMonth 5.
		if(monthPos > monthList.size()-1)
		{
			monthPos = monthList.size()-1;
		}
		monthLoopView.setInitPosition(monthPos);
		initDayPickerView();
	}

	/**
	 * 此方法主要用于初始化日期滚轮的显示数据<br/>
	 * 在年份滚轮或者月份滚轮发生变化之后，即都需要更新日的滚轮数据<br/>
	 * 具体更新规则请参照方法里面的注释
	 */
	private void initDayPickerView()
	{
		// This Calendar is fixed to GMT+8 and is only read for the minute below, while the hour
		// comes from a Calendar in the default time zone.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

		dayList = new ArrayList<String>();
		int startDay;
		int stopDay;
		// 如果不是选择日期的模式，即mode!=DatePickerMode.DAY，就进入全天规则，所以针对日来说，满月日大小
		// 有三种清况
		if(DatePickerMode.DAY == mode)
		{
			if(yearCount == 1) //选择的最小最大的年份是同一年
			{
				// Same year and same month: the list runs from minDay to maxDay, both capped at
				// the month length; for example minDay 10 and maxDay 31 in a 29-day February give
				// 10 to 29.
				if(maxMonth == minMonth) //选择的最小最大月份是同一月
				{
					int daysOfMonth = 0;
					daysOfMonth = DateUtils.getDaysOfMonth(minYear, minMonth);
					startDay = minDay <= 0 ? 1 : minDay;
					if(startDay > daysOfMonth)
					{
						startDay = daysOfMonth;
					}
					stopDay = maxDay <= 0 ? 1 : maxDay;
					if(stopDay > daysOfMonth)
					{
						stopDay = daysOfMonth;
					}
					if(startDay > stopDay)//起始值大于结束值
					{
						return;
					}
					for(int i = startDay;i <= stopDay;i++)
					{
						dayList.add(format2LenStr(i)+"日");
					}
				}
				else if(maxMonth - minMonth == monthPos)//选中的是最后一个月
				{
					{
						// maxMonth - minMonth is the index of the last month entry, so this is the
						// final month: days run from 1 to maxDay, capped at the month length. This
						// test comes before the monthPos == 0 test.
						int daysOfMonth = DateUtils.getDaysOfMonth(minYear, maxMonth);
						stopDay = maxDay <= 0 ? 1 : maxDay;
						if (stopDay > daysOfMonth)
						{
							stopDay = daysOfMonth;
						}
						for(int i = 1;i <= stopDay;i++)
						{
							dayList.add(format2LenStr(i)+"日");
						}
					}
				}
				else if(monthPos == 0 )
				{
					// First month of the single year: from minDay to the end of the month; yearPos
					// is 0 here because only one year is listed.
					int daysOfMonth = DateUtils.getDaysOfMonth(minYear + yearPos, minMonth + monthPos);
					startDay = minDay <= 0 ? 1 : minDay;
					if(startDay > daysOfMonth)
					{
						startDay = daysOfMonth;
					}
					stopDay = daysOfMonth;
					for(int i = startDay;i <= stopDay;i++)
					{
						dayList.add(format2LenStr(i)+"日");
					}
				}
				else
				{
					// A month inside the single year: index monthPos is month minMonth + monthPos,
					// and all of its days are listed.
					int daysOfMonth = DateUtils.getDaysOfMonth(minYear, minMonth + monthPos);
					startDay = 1;
					stopDay = daysOfMonth;
					for(int i = startDay;i <= stopDay;i++)
					{
						dayList.add(format2LenStr(i)+"日");
					}
				}
			}
			else // 如果是不同年
			{
				// minMonth is index 0 of the first year, so this is the first month of the whole
				// range, which starts at minDay.
				if(yearPos == 0 && monthPos == 0)
				{
					int daysOfMonth = DateUtils.getDaysOfMonth(minYear + yearPos, minMonth);
					startDay = minDay <= 0 ? 1 : minDay;
					if(startDay > daysOfMonth)
					{
						startDay = daysOfMonth;
					}
					stopDay = daysOfMonth;
					for(int i = startDay;i <= stopDay;i++)
					{
						dayList.add(format2LenStr(i)+"日");
					}
				}
				else if(yearCount - 1 == yearPos && maxMonth-1 == monthPos)
				{
					// The last year's list starts at January, so index maxMonth - 1 is maxMonth;
					// days run from 1 to maxDay.
					int daysOfMonth = DateUtils.getDaysOfMonth(minYear + yearPos, monthPos + 1);
					stopDay = maxDay <= 0 ? 1 : maxDay;
					if(stopDay > daysOfMonth)
					{
						stopDay = daysOfMonth;
					}
					for(int i = 1;i <= stopDay;i++)
					{
						dayList.add(format2LenStr(i)+"日");
					}
				}
				else
				{
					// The month number is read from the label because in the first year the index
					// is shifted; for example with minMonth 10, index 1 is 11月, which gives 11. If
					// parsing fails, it falls back to monthPos + 1.
					int monthInt = monthPos + 1;
					try {
						monthInt = Integer.parseInt(monthList.get(monthPos).substring(0, monthList.get(monthPos).length() - 1));
					}catch (Exception e){
						e.printStackTrace();
					}
					int daysOfMonth = DateUtils.getDaysOfMonth(minYear + yearPos, monthInt);
					for(int i = 0;i < daysOfMonth;i++)
					{
						dayList.add(format2LenStr(i + 1)+"日");
					}
				}
			}
		}
		else if(DatePickerMode.YEAR == mode)
		{
			// Every year lists all twelve months here, so monthPos + 1 is the month and all of its
			// days are listed.
			int daysOfMonth = DateUtils.getDaysOfMonth(minYear + yearPos, monthPos + 1);
			for(int i = 0;i < daysOfMonth;i++)
			{
				dayList.add(format2LenStr(i + 1)+"日");
			}
		}
		//判断 当日的时间 大于滚轮的最大时间时，将当日的时间 去除  确保用户不可选到 或者当前选择的是当前时间 当前的小时数大于最大时间的时候将最近的时间去除
		if(dayPos > dayList.size() - 1)
		{
			dayPos = dayList.size() - 1;
		}
		if (isNowData()) {  //判断是不是当前 直接处理时间
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			// && binds tighter than ||. Today is dropped when the hour is past maxHour and days
			// remain, or when the hour equals maxHour and the minute is past maxMinute. The
			// selected entry, which is today, is removed. minDay then becomes tomorrow,
			// which onClick uses for the returned day.
			if(hour > maxHour && dayList.size() > 0 || hour == maxHour && minute > maxMinute)          //判断当前的小时 大于最大的时间时，当前的日期不可选择
			{
				dayList.remove(dayPos);
				minDay = Integer.valueOf(DateUtils.getCurrentDay()) + 1;
			}
		}

		dayLoopView.setArrayList((ArrayList<String>) dayList);
		// Clamped again because the removal above can shorten the list; a one-entry list that
		// loses today becomes empty and dayPos becomes -1.
		if(dayPos > dayList.size() - 1)
		{
			dayPos = dayList.size() - 1;
		}
		dayLoopView.setInitPosition(dayPos);
		// Restores the configured start hour before the hour list is rebuilt, in case an earlier
		// rebuild raised it to the current hour.
		minHour = minChangeHour;          //开始时间
		initHourPickerView();
	}

	/**
	 * The list runs from minHour to maxHour inclusive, which is maxHour - minHour + 1 entries;
	 * minHour 7 and maxHour 17 give 07 to 17, eleven entries.
	 */
	private void initHourPickerView() {
		hourList = new ArrayList<String>();
		minHour = minChangeHour;
		// When the selected day is today and the current hour lies between minHour and maxHour,
		// the list starts at the current hour. At 10:xx with a range of 7 to 17 it gives 10 to 17.
		// minHour becomes 10, so onClick's minHour + hourPos still gives the right hour.
		if (isNowData()) {  //判断是不是当前 直接处理时间
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			calendar.get(Calendar.MINUTE);
			// Past maxHour the whole configured range is listed; in that case initDayPickerView
			// has normally removed today from the day wheel.
			if(hour > maxHour)          //当前小时超过最大小时时，显示全部小时
			{
				minMinute = minChangeMinute;
				for(int i = 0;i < maxHour - minHour+1; i++)
				{
					hourList.add(format2LenStr(minHour + i)+"时");
				}
			}else if (hour > minHour) {
				minHour = hour;
				for(int i = 0;i < maxHour - minHour+1; i++)
				{
					hourList.add(format2LenStr(minHour + i)+"时");
				}
			}else {
				for(int i = 0;i < maxHour - minHour+1; i++)
				{
					hourList.add(format2LenStr(minHour + i)+"时");
				}
			}
		}else {
			// Any day other than today lists the full configured range and resets the minute
			// start.
			minMinute = minChangeMinute;
			for(int i = 0;i < maxHour - minHour+1; i++)
			{
				hourList.add(format2LenStr(minHour + i)+"时");
			}
		}

		hourLoopView.setArrayList((ArrayList<String>) hourList);
		// A shorter list after today's hours were trimmed pulls the index back to the last hour.
		if(hourPos > hourList.size() - 1)
		{
			hourPos = hourList.size() - 1;
		}
		hourLoopView.setInitPosition(hourPos);
		// The minute range depends on the new hour index, so it is rebuilt last.
		initMinutePickerView();
	}

	private void initMinutePickerView() {
		minuteList = new ArrayList<String>();
		// The last hour lists maxMinute + 1 entries counted from 00, so maxMinute 30 gives 00 to
		// 30, 31 entries. Zero or less, or 59 and above, falls back to a full 60.
		int stopMinite = maxMinute > 0 && maxMinute < 59 ? maxMinute + 1 : 60;
		// The configured minute start is restored on every rebuild, so a value raised to the
		// current minute does not carry over.
		minMinute = minChangeMinute;
		// For the first hour on today's date, each of the three branches starts the list at the
		// current minute and runs to 59; at minute 45 that is 45 to 59, fifteen entries.
		if(hourPos == 0) {   //选中的是第一个小时
				if (isNowData()) {  //判断是不是当前 直接处理时间
					Calendar calendar = Calendar.getInstance();
					calendar.get(Calendar.HOUR_OF_DAY);
					int minute = calendar.get(Calendar.MINUTE);
					if (minute >= maxMinute) {
						minMinute = minChangeMinute;
						for (int i = 0; i < 60 - minute; i++) {
							minuteList.add(format2LenStr(minute + i) + "分");
						}
					} else if (minute > minMinute) {
						minMinute = minute;
						for (int i = 0; i < 60 - minMinute; i++) {
							minuteList.add(format2LenStr(minMinute + i) + "分");
						}
					} else {
						for (int i = 0; i < 60 - minute; i++) {
							minuteList.add(format2LenStr(minute + i) + "分");
						}
					}
				} else {
					// For the first hour on any other day, the list runs from minMinute to 59;
					// minMinute 15 gives 45 entries.
					for (int i = 0; i < 60 - minMinute; i++) {
						minuteList.add(format2LenStr(minMinute + i) + "分");
					}
				}
		}else {
			// The last hour ends early at stopMinite and every other hour lists 00 to 59. The
			// hourPos == 0 branch is tested first, so a list with a single hour uses the
			// first-hour rule.
			if (hourPos + 1 == hourList.size()) {
				for (int i = 0; i < stopMinite; i++) {
					minuteList.add(format2LenStr(i) + "分");
				}
			}else {
				for (int i = 0; i < 60; i++) {
					minuteList.add(format2LenStr(i) + "分");
				}
			}
		}

		minuteLoopView.setArrayList((ArrayList<String>) minuteList);
		// Clamps the index so that onClick can read minuteList at minutePos.
		if(minutePos > minuteList.size() - 1)
		{
			minutePos = minuteList.size() - 1;
		}
		minuteLoopView.setInitPosition(minutePos);
	}

	/**
	 * Builds today's label in the same yyyy年MM月dd日 shape that the wheels use and compares it with
	 * the three selected labels joined together. Each position must be a valid index into its
	 * list, because ArrayList.get throws otherwise.
	 */
	private boolean isNowData() {
		Date date = new Date(System.currentTimeMillis());
		String yeaDate = new SimpleDateFormat("yyyy").format(date);
		Double.parseDouble(yeaDate);
		String mounthDate = new SimpleDateFormat("MM").format(date);
		Double.parseDouble(mounthDate);
		String dayDate = new SimpleDateFormat("dd").format(date);
		String nowDate = yeaDate+"年"+ mounthDate+"月"+ dayDate+"日";
		String selectDate = yearList.get(yearPos)+monthList.get(monthPos)+dayList.get(dayPos);
		Log.e("当前的日期", nowDate);
		Log.e("选择的日期", selectDate);
		return selectDate.equals(nowDate);
	}

	/**
	 * 设置显示时间日期选择器中已经选择的日期<br/>
	 * 注意：调用此方法后，需要显示的日期一定要是在允许选择的日期范围以内<br/>
	 * @param date 需要显示的日期,格式为yyyy.MM.dd
	 */
	public void setSelectedDate(String date)
	{
		// An empty string leaves every position at 0, so the wheels open at their first entries.
		if(TextUtils.isEmpty(date))
		{
			return;
		}
		long dateMillis = getLongFromyyyyMMdd(date);
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// A parse failure returns -1, which also leaves the positions unchanged.
		if(dateMillis != -1)
		{
			calendar.setTimeInMillis(dateMillis);
			// A date in year minYear + 5 gives yearPos 5; no range check is made.
			yearPos = calendar.get(Calendar.YEAR) - minYear;
			//根据不同选择模式，设置月份数值及日数值
			if(mode == DatePickerMode.DAY)
			{
				// The month index is taken relative to minMonth in bounded years and as the plain
				// zero-based month elsewhere. It relies on yearCount, which is still 0 when the
				// constructor calls this method.
				if(yearCount == 1 || yearPos == 0 || yearCount - 1 == yearPos)
				{
					// Calendar.MONTH is zero-based, so MONTH - minMonth + 1 is month minus
					// minMonth; with minMonth 3, a date in May (MONTH 4) gives index 2, which is
					// the 05月 label in a list starting at 03月.
					monthPos = calendar.get(Calendar.MONTH) - minMonth + 1;
				}
				else
				{
					monthPos = calendar.get(Calendar.MONTH);
				}
				if(yearCount == 1 && maxMonth == minMonth)
				{
					dayPos = calendar.get(Calendar.DAY_OF_MONTH) - 1 - minDay;
				}
				else if(yearPos == 0 && monthPos == 0)
				{
					// The first month's list starts at minDay, so day 15 with minDay 10 gives
					// index 5, which is the 15日 label.
					dayPos = calendar.get(Calendar.DAY_OF_MONTH) - minDay;
				}
				else
				{
					dayPos = calendar.get(Calendar.DAY_OF_MONTH) - 1;
				}
			}
			else if(mode == DatePickerMode.YEAR)
			{
				// YEAR mode lists are never offset, so the zero-based month and day - 1 are the
				// indices directly.
				monthPos = calendar.get(Calendar.MONTH);
				dayPos = calendar.get(Calendar.DAY_OF_MONTH) - 1;
			}
		}
	}

	/**
	 * 把字符串格式的日期转换为从1970年到该日期的毫秒数<br/>
	 * 日期格式yyyy.MM.dd，解析失败返回-1
	 */
	public static long getLongFromyyyyMMdd(String strDate)
	{
		// Parses the dotted yyyy.MM.dd form used by Builder.dateChose; getStrDate below uses a
		// dashed form instead.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		Date date = null;
		try {
			date = sdf.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// -1 tells the caller that parsing failed, and setSelectedDate checks for it.
		return date != null ? date.getTime() : -1;
	}

	/**
	 * 获取当前系统时间的yyyy-MM-dd格式
	 */
	public static String getStrDate()
	{
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/**
	 * 把0-9的数字转换成01-09格式
	 * @param value 传入的数值
	 * @return 返回两位长度的字符串
	 */
	public static String format2LenStr(int value)
	{
		// Pads only values below 10: 7 gives 07 and 12 stays 12. Labels are built from this, so
		// wheel labels and the nowDate string in isNowData share the same shape.
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/**
	 * 把sp大小转化为pixel像素大小
	 * @param context 上下文Context
	 * @param value 需要转换的sp值
	 * @return 返回转换后的像素值
	 */
	public static int spToPx(Context context, int value)
	{
		// Adding 0.5f before the int cast rounds positive results to the nearest pixel; 16 sp at
		// scaledDensity 3 gives 48.
		return (int) (value * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/**
	 * 数据选择picker所在Dialog中按钮的点击响应监听实现
	 */
	@Override
	public void onClick(View v)
	{
		// Cancel only closes the dialog. A click on contentView itself matches neither branch, so
		// nothing happens.
		if(v == cancelBtn)
		{
			dismissDialog();
		} else if (v == confirmBtn) {
			if (mListener != null) {
				//返回所选择的yyyy-MM-dd HH:mm格式的日期字符串
				String date;
				// The hour uses minHour, which initHourPickerView may have raised to the current
				// hour, so index 0 still maps to the first hour shown.
				int year = minYear + yearPos;
				int hour = minHour + hourPos;
				StringBuffer strBlder = new StringBuffer();
				String strMintie = minuteList.get(minutePos);
				// The minute is read from the label rather than the index, because the list may
				// start at minMinute or at the current minute; in a list starting at 45, index 2
				// is 47分, which gives 47.
				int miute = Integer.parseInt(strMintie.substring(0, strMintie.length() - 1));
				Log.e("选择的分钟",strMintie + "----分钟");
				Log.e("开始时间的分钟",minChangeMinute + "----分钟");
				int month;
				int day;
				// In DAY mode only the first year is shifted: its months start at minMonth and its
				// first month starts at minDay. Other years are treated as index + 1.
				if(mode == DatePickerMode.DAY)
				{
					if(yearPos == 0)
					{
						month = minMonth + monthPos;
						if(monthPos == 0)
						{
							day = minDay + dayPos;
						} else {
							day = dayPos + 1;
						}
					} else {
						month = monthPos + 1;
						day = dayPos + 1;
					}
				} else {
					// The day is parsed from the label because initDayPickerView may have removed
					// today's entry, which moves later days down by one index.
					month = monthPos + 1;
					String strDay = dayList.get(dayPos);
					day = Integer.parseInt(strDay.substring(0, strDay.length() - 1));
				}
				//要将月份和日全部转化为两位格式字符串
				strBlder.append(String.valueOf(year)).append("-")
						.append(format2LenStr(month)).append("-")
						.append(format2LenStr(day)).append(" ")
						.append(format2LenStr(hour)).append(":")
						.append(format2LenStr(miute) );
				date = strBlder.toString();

				//返回所选择的年月日整数值
				mListener.onDatePickCompleted(year, month, day, date);
			}

			// Runs whether or not a listener is set. This path reports through onDatePickCompleted
			// only.
			dismissDialog();
		}
	}

	/**
	 * 显示picker所在的对话框Dialog<br/>
	 * 初始化Dialog的window属性，宽度为屏幕宽度的5/6并居中显示
	 * @param context 上下文对象，一般为Activity
	 */
	public void showDialog(Activity context)
	{
		// A null argument shows nothing. The dialog itself is built from mContext, not from this
		// argument.
		if(context != null)
		{
			// The dialog is created once and reused, so later calls show the same window and the
			// same wheel state.
			if(dialog == null)
			{
				dialog = new AlertDialog.Builder(mContext).create();
				dialog.setCanceledOnTouchOutside(true);
			}
			dialog.show();

			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			// The window exists once show has been called, so the content and layout are set after
			// it.
			window.setContentView(contentView);

			int screenW = getScreenW(mContext);
			// The width is five sixths of the screen; for example 1080 px gives 900.
			int width = (int) (screenW * 5 / 6f);
			window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * 关闭picker所在的Dialog
	 */
	public void dismissDialog()
	{
		// Calling this more than once, or before showDialog, does nothing.
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

	/**
	 * 获取屏幕宽度，以px为单位
	 *
	 * @return 屏幕宽度
	 */
	public int getScreenW(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	/**
	 * 获取屏幕高度，以px为单位
	 *
	 * @return 屏幕高度
	 */
	public static int getScreenH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// 7 dp at density 2.75 gives 19.25 + 0.5, which truncates to 19.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Divides by the density and rounds in the same way; 19 px at density 2.75 gives 7 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 此辅助类主要用于通用处理日期年份范围<br/>
	 * 年份，月份，日范围数值一个参数设置方法<br/>
	 * 所有参数设置完毕，直接调用build()方法就可以进行日期picker的showDialog()显示了<br/>
	 */
	public static class Builder
	{
		/**日期选择器的最小年份 */
		private int minYear = DEFAULT_MIN_YEAR;  //1900~现年选择
		/**日期选择器的最大年份 */
		private int maxYear = Calendar.getInstance().get(Calendar.YEAR)+1;
		/**日期选择器的最小月份 */
		private int minMonth = 1;   //1~12

		/**日期选择器的最大月份 */
		private int maxMonth = 12;  //1~12
		/**日期选择器的最小天 */
		private int minDay = 1; //1~31 mode更改时会根据年月的个数判断是28,29,30,31

		/**日期选择器的最大天 */
		private int maxDay = 1;// 1~31 mode更改时会根据年月的个数判断是28,29,30,31


		/**日期选择器的最小分钟**/
		protected int minMinute = 0;
		/**日期选择器用于重置的最小分钟**/
		protected int minChangeMinute = 0;
		/**日期选择器的最大分钟**/
		protected int maxMinute = 60;
		/**日期选择器的最小小时**/
		protected int minHour = 7;


		/**日期选择器的最大小时**/
		protected int maxHour = 17;


		/**日期选择器用于重置的最小小时**/
		protected int minChangeHour = 17;

		/**标题文字显示*/
		private String textTitle = "选择日期";

		/**取消文字显示*/
		private String textCancel = "取消";

		/**确定文字显示*/
		private String textConfirm = "确定";

		/**默认选中的日期*/
		private String dateChose = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date());

		/**取消文字颜色*/
		private int colorCancel = Color.parseColor("#333333");

		/**确定文字颜色*/
		private int colorConfirm = Color.parseColor("#ff524f");

		/**按钮的显示字体大小，默认为18sp*/
		private int btnTextSize = 18;

		/**滚轮上的文字字体大小，默认为16sp*/
		private int viewTextSize = 16;

		/**此上下文对象会保存，需防止外部使用Builder对象时，把Builder对象变成了全局静态性质*/
		private Context context;

		/**Listener的回调很容易被外部保存，需防止外部使用Builder对象时，把Builder变成了全局静态性质*/
		private OnDatePickedListener listener;

		/**日期picker的模式（枚举)*/
		private DatePickerMode mode = DatePickerMode.YEAR;

		/**此构造方法传入两个参数，在创建picker对象当中用到。一个是上下文Context；
		 * 另外一个是监听接口类；两者的引用都会保存*/
		public Builder(Context context, OnDatePickedListener listener)
		{
			// Both references are kept and handed to the dialog by build().
			this.context = context;
			this.listener = listener;
		}

		/**
		 * 此方法用于设置选择器的最小年份
		 * @param minYear 最小年份
		 * @return 返回当前Builder对象
		 */
		public Builder minYear(int minYear)
		{
			this.minYear = minYear;
			return this;
		}

		/**
		 * 此方法用于设置选择器的最大年份
		 * @param maxYear 最大年份
		 * @return 返回当前Builder对象
		 */
		public Builder maxYear(int maxYear)
		{
			this.maxYear = maxYear;
			return this;
		}

		/**
		 * 此方法用于设置选择器的最小月份
		 * @param minMonth 最小月份
		 * @return 返回当前Builder对象
		 */
		public Builder minMonth(int minMonth)
		{
			this.minMonth = minMonth;
			return this;
		}

		/**
		 * 此方法用于设置选择器的最大月份
		 * @param maxMonth 最大月份
		 * @return 返回当前Builder对象
		 */
		public Builder maxMonth(int maxMonth)
		{
			this.maxMonth = maxMonth;
			return this;
		}

		/**
		 * 此方法用于设置选择器的最小天
		 * @param minDay 最小天
		 * @return 返回当前Builder对象
		 */
		public Builder minDay(int minDay)
		{
			this.minDay = minDay;
			return this;
		}

		/**
		 * 此方法用于设置选择器的最大天
		 * @param maxDay 最大天
		 * @return 返回当前Builder对象
		 */
		public Builder maxDay(int maxDay)
		{
			this.maxDay = maxDay;
			return this;
		}

		/**
		 * Sets the reset copy as well, since the dialog constructor reads minChangeMinute for the
		 * minute start.
		 */
		public Builder minMinute(int minMinute) {
			this.minMinute = minMinute;
			this.minChangeMinute = minMinute;
			return this;
		}

		public Builder maxMinute(int maxMinute) {
			this.maxMinute = maxMinute;
			return this;
		}

		/**
		 * Sets the reset copy as well; the constructor takes both of its hour starts from minHour.
		 */
		public Builder minHour(int minHour) {
			this.minHour = minHour;
			this.minChangeHour = minHour;
			return this;
		}

		/**
		 * 此方法用于设置选择器的最大小时
		 * @param maxHour 最大小时
		 * @return 返回当前Builder对象
		 */
		public Builder maxHour(int maxHour) {
			this.maxHour = maxHour;
			return this;
		}

		/**
		 * 此方法用于设置选择器顶部标题的显示文字
		 * @param textTitle 日期picker中顶部标题的显示文字
		 * @return 返回当前Builder对象
		 */
		public Builder textTitle(String textTitle)
		{
			this.textTitle = textTitle;
			return this;
		}

		/**
		 * 此方法用于设置选择器中取消按钮的显示文字
		 * @param textCancel 日期picker中取消按钮上的显示文字
		 * @return 返回当前Builder对象
		 */
		public Builder textCancel(String textCancel)
		{
			this.textCancel = textCancel;
			return this;
		}

		/**
		 * 此方法用于设置选择器中确定按钮的显示文字
		 * @param textConfirm 日期picker中确定按钮上的显示文字
		 * @return 返回当前Builder对象
		 */
		public Builder textConfirm(String textConfirm)
		{
			this.textConfirm = textConfirm;
			return this;
		}

		/**
		 * 此方法用于设置选择器默认选中的日期
		 * @param dateChose 默认选中的日期，格式为yyyy.MM.dd
		 * @return 返回当前Builder对象
		 */
		public Builder dateChose(String dateChose) {
			this.dateChose = dateChose;
			return this;
		}

		/**
		 * 设置选择器中取消按钮的文字颜色
		 * @param colorCancel 颜色值
		 * @return 返回当前Builder对象
		 */
		public Builder colorCancel(int colorCancel)
		{
			this.colorCancel = colorCancel;
			return this;
		}

		/**
		 * 设置选择器中确定按钮的文字颜色
		 * @param colorConfirm 颜色值
		 * @return 返回当前Builder对象
		 */
		public Builder colorConfirm(int colorConfirm)
		{
			this.colorConfirm = colorConfirm;
			return this;
		}

		/**
		 * 设置选择器按钮的文字大小，单位为sp
		 * @param sp 文字大小
		 * @return 返回当前Builder对象
		 */
		public Builder btnTextSize(int sp)
		{
			this.btnTextSize = sp;
			return this;
		}

		/**
		 * 设置选择器文字大小，单位为sp
		 * @param sp 文字大小
		 * @return 返回当前Builder对象
		 */
		public Builder viewTextSize(int sp)
		{
			this.viewTextSize = sp;
			return this;
		}

		/**
		 * The default is YEAR; DAY turns on the trimming of edge months and days.
		 */
		public Builder setMode(DatePickerMode mMode) {
			this.mode = mMode;
			return  this;
		}
		/**
		 * 利用Builder对象本身的参数，创建日期（年）picker的实例对象<br/>
		 * 如果设置的最小年份不小于最大年份，就抛出参数异常 (IllegalArgumentException)。<br/>
		 * @return 返回DatePickerDialog实例，可以直接调用实例的showDialog()方法显示picker
		 */
		public DatePickerDialog build()
		{
			// Equal years are refused too: the count leaves out maxYear, so they would give an
			// empty year wheel.
			if(minYear >= maxYear)
			{
				throw new IllegalArgumentException();
			}

			return new DatePickerDialog(this);

		}
		/**
		 * 利用Builder对象本身的参数，创建日期时间（年月日）picker的实例对象<br/>
		 * @return 返回DatePickerDialog实例，可以直接调用实例的showDialog()方法显示picker
		 */
		public DatePickerDialog Timebuild()
		{
			// Makes the same year check as build() before creating the picker.
			if(minYear >= maxYear)
			{
				throw new IllegalArgumentException();
			}

			return new DateTimePickerDialog(this);

		}
	}
}
