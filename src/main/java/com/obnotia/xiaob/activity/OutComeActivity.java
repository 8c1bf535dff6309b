/*
 * Shows one month of expense records in a paged list, with the month's total above it. The month
 * comes in as a "year-month-day" string that Substring splits into year and month for display.
 * getData requests one page of records for that month and, once it succeeds, a second request
 * fetches the month's total. Choosing a new month in the date picker rebuilds the time string,
 * resets page to 1 and reloads. Load-more raises page and requests the next page for the same
 * month.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.CostDetailListAdapter;
import com.obnotia.xiaob.bean.CostdetailInfo;
import com.obnotia.xiaob.costbook.CostBookUtil;
import com.obnotia.xiaob.util.ShowDialog;
import com.obnotia.xiaob.view.XListView;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Pull-to-refresh is switched off, so only load-more and the month picker trigger requests after
 * the first load.
 */
public class OutComeActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
    private TextView title;// 顶部标题
    private TextView outcome_text_zongshouru;// 总支出
    /**
     * Starts as the total passed in by the caller and is replaced by the total fetched after each
     * successful page load.
     */
    private String OutToatal;// 总支出
    private TextView outcome_text_timeyear;// 时间（年）
    private String year;// 年
    private TextView outcome_text_timemonth;// 时间（月）
    private String month;// 月
    private XListView outcome_costdetaillist;// 支出明细
    private CostDetailListAdapter adapter;
    /**
     * One-based page number sent with a page size of 10; reset to 1 when a new month is picked.
     */
    private long page = 1;//第几页
    private List<CostdetailInfo> costdetaillist = new ArrayList<CostdetailInfo>();
    /**
     * Month string passed to both requests, in the form "year-month-01"; the intent extra must
     * have at least two "-"-separated parts.
     */
    private String time;//选择时间
    /**
     * Only used to open the date picker on the current year and month.
     */
    private Calendar c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.outcome_activity);
        c = Calendar.getInstance();
        time = getIntent().getStringExtra("time");

        // Must run before init, which reads year and month to fill the header.
        Substring(time);
        OutToatal = getIntent().getStringExtra("OutToatal");
        getData(time);
        init();

        // Hidden again in getData's callbacks.
        ShowDialog.showWaitting(this);
    }

    private void getData(final String time) {
        // The int user id is turned into a long through its decimal string. Type code 2 is passed
        // here and to the total request, with the month, the page and a page size of 10.
        new CostBookUtil().getAllRecord(Long.parseLong(Integer.toString(Web.getgUserID())), 2L, time, page, 10L,
                new OnResultListener() {

                    @Override
                    public void onResult(boolean isSuccess, int errorCode, Object obj) {
                        if (isSuccess) {
                            List<CostdetailInfo> list = (List<CostdetailInfo>) obj;
                            // Page 1 replaces the list, and fewer than 10 records turns load-more
                            // off. For example, 10 records keep it on, 6 hide the footer.
                            if (page == 1) {
                                if (costdetaillist != null) {
                                    costdetaillist.clear();
                                }
                                costdetaillist = list;
                                if (costdetaillist != null) {
                                    if (list.size() < 10) {
                                        outcome_costdetaillist.sethidefoot();
                                        outcome_costdetaillist.setPullLoadEnable(false);
                                    } else {
                                        outcome_costdetaillist.setshowfoot();
                                        outcome_costdetaillist.setPullLoadEnable(true);
                                    }

                                    if (adapter == null) {
                                        adapter = new CostDetailListAdapter(OutComeActivity.this, costdetaillist);
                                        outcome_costdetaillist.setAdapter(adapter);
                                    } else {
                                        adapter.setData(costdetaillist);
                                    }
                                }
                            } else {

                                // A later page stops the footer's loading and appends. A null page
                                // or one under 10 records turns load-more off.
                                List<CostdetailInfo> add = list;
                                outcome_costdetaillist.stopLoadMore();
                                if (add != null) {
                                    costdetaillist.addAll(add);
                                }
                                if (add == null || add.size() < 10) {
                                    outcome_costdetaillist.sethidefoot();
                                    outcome_costdetaillist.setPullLoadEnable(false);
                                } else {
                                    outcome_costdetaillist.setshowfoot();
                                    outcome_costdetaillist.setPullLoadEnable(true);
                                }
                                if (adapter == null) {
                                    adapter = new CostDetailListAdapter(OutComeActivity.this, costdetaillist);
                                    outcome_costdetaillist.setAdapter(adapter);
                                } else {
                                    adapter.setData(costdetaillist);
                                }
                            }

                            // The total is fetched only after the record page succeeds, for the
                            // same month string.
                            new CostBookUtil().getIncomeOrOut(Long.parseLong(Integer.toString(Web.getgUserID())), 2L,
                                    time,
                                    new OnResultListener() {

                                        @Override
                                        public void onResult(boolean isSuccess, int errorCode, Object obj) {

                                            if (isSuccess) {
                                                OutToatal = (String) obj;
                                                // An empty or null total is shown as "0.00".
                                                if (TextUtils.isEmpty(OutToatal)) {
                                                    outcome_text_zongshouru.setText("0.00");
                                                } else {
                                                    outcome_text_zongshouru.setText(OutToatal);
                                                }

                                            } else {
                                                Toast.makeText(OutComeActivity.this, (String) obj, Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                            ShowDialog.hideWaitting();
                                        }
                                    });
                            ShowDialog.hideWaitting();
                        } else {
                            ShowDialog.hideWaitting();
                            // A failed next page ends the footer's loading and is asked for again
                            // on the next load-more.
                            if (page > 1) {
                                outcome_costdetaillist.stopLoadMore();
                                page--;
                            }
                            Toast.makeText(OutComeActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void init() {
        outcome_costdetaillist = (XListView) findViewById(R.id.outcome_costdetaillist);
        outcome_costdetaillist.setPullLoadEnable(true);
        outcome_costdetaillist.setPullRefreshEnable(false);
        outcome_costdetaillist.setXListViewListener(OutComeActivity.this);

        findViewById(R.id.back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("支出明细");
        findViewById(R.id.outcome_rl_left).setOnClickListener(this);
        outcome_text_timeyear = (TextView) findViewById(R.id.outcome_text_timeyear);
        // year and month were set by Substring in onCreate.
        outcome_text_timeyear.setText(year + "年");
        outcome_text_timemonth = (TextView) findViewById(R.id.outcome_text_timemonth);
        // Pads one-digit months for display, e.g. "3" becomes "03"; month must be a plain number
        // or parseInt throws.
        if (Integer.parseInt(month) < 10) {
            month = "0" + month;
        }
        outcome_text_timemonth.setText(month);
        outcome_text_zongshouru = (TextView) findViewById(R.id.outcome_text_zongshouru);
        outcome_text_zongshouru.setText(OutToatal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.outcome_rl_left:
                ShowRili();
                break;
            default:
                break;
        }
    }

    /**
     * 显示日历选择框
     */
    private void ShowRili() {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int yearOf, int monthOfYear, int dayOfMonth) {
                // The month in time is not padded, e.g. picking March gives "year-3-01", while the
                // header shows "03". The day is fixed at 01 because only the month matters.
                time = yearOf + "-" + (monthOfYear + 1) + "-" + "01";
                outcome_text_timeyear.setText(yearOf + "年");
                String mon = Integer.toString(monthOfYear + 1);

                if ((monthOfYear + 1) < 10) {
                    mon = "0" + mon;
                }
                outcome_text_timemonth.setText(mon);
                // A new month starts again from page 1.
                page = 1;
                getData(time);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
        DatePicker datePicker = dialog.getDatePicker();
        Field[] datePickerfFields = datePicker.getClass().getDeclaredFields();
        // 通过反射隐藏日期选择器中的“日”列，只保留年和月
        for (Field datePickerField : datePickerfFields) {
            // If the platform's DatePicker has no field by this name, the loop matches nothing and
            // the day column stays visible.
            if ("mDaySpinner".equals(datePickerField.getName())) {
                datePickerField.setAccessible(true);
                Object dayPicker = new Object();
                try {
                    dayPicker = datePickerField.get(datePicker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                ((View) dayPicker).setVisibility(View.GONE);
            }
        }
        dialog.show();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Requests the next page for the month currently in time; getData steps page back if this
        // request fails.
        page++;
        getData(time);
    }

    /**
     * 截取年月字符串
     */
    public void Substring(String date) {
        // "year-month-day" splits into at least three parts, of which only the first two are kept.
        // A string with no "-" throws here.
        String[] data = date.split("-");
        year = data[0];
        month = data[1];
    }
}
