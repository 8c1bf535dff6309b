/*
 * Lists a merchant's orders page by page, filtered by order status, by a chosen premises and by a
 * search keyword. Each filter change (status tab, premises dialog, search result) sets the shared
 * fields status, premisesId or search, resets page to 1 and calls getData. getData sends all
 * current filters to the order query and, in its callback, either replaces the list (page 1) or
 * appends to it (later pages), showing or hiding the load-more footer. The isSearch flag ties
 * onActivityResult to the onResume that follows, so a search reloads once rather than twice.
 * Tapping a row opens the order detail screen with the order id and a flag comparing check-in day
 * to today.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.OrderListAdapter;
import com.obnotia.xiaob.adapter.PermisesAdapterTo;
import com.obnotia.xiaob.bean.OrderDetailInfo;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.merchantOrder.MerchantOrderUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.ShowDialog;
import com.obnotia.xiaob.view.XListView;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Load-more comes from the XListView listener methods; pull-to-refresh is switched off in init.
 */
public class OrderManagerActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
    private XListView orderlist;
    /**
     * Premises choices passed in by the caller; changePermises shows them and reads the picked
     * item's id and name.
     */
    private List<Permises> permises = new ArrayList<Permises>();
    private TextView text_ordercheck, text_orderall, text_ordercheckout, text_ordercancle, text_orderreserve;
    private ImageView img_ordercheck_line, img_ordercancle_line, img_ordercheckout_line, img_orderall_line,
            img_orderreserve_line;
    /**
     * Null is what gets sent as "no status filter"; onCreate maps an incoming 0 to null, and
     * changebg highlights the "all" tab for null.
     */
    private Long status;// 订单状态（0:全部1：预约中2：入住中3：已退房 4：取消）
    /**
     * Page 1 replaces this with the list returned by the query; later pages append to it, and the
     * adapter is given this same list.
     */
    private List<OrderDetailInfo> orderdetailList;
    /**
     * Stays null until a search returns, then stays set, so tab, premises and paging requests keep
     * filtering by it.
     */
    private String search;//搜索关键字
    /**
     * One-based page number sent to the query with a page size of 10; onLoadMore raises it and
     * every filter change resets it to 1.
     */
    private int page;//页
    private OrderListAdapter adapter;
    /**
     * Null until a premises is picked, so the first loads are not limited to one premises.
     */
    private Long premisesId;//公寓id
    private TextView title;//标题
    /**
     * Set true by onActivityResult and cleared by the next onResume.
     */
    private boolean isSearch;//判断是否是从搜索界面跳转回来

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ordermanager_activity);

        // The caller must supply both "permises" and "status" extras; getExtras() is dereferenced
        // directly.
        permises = (List<Permises>) getIntent().getExtras().getSerializable("permises");
        orderlist = (XListView) findViewById(R.id.orderlist);
        // getLong returns a primitive, so a missing extra gives 0, which is then treated as "all".
        status = getIntent().getExtras().getLong("status");
        init();

        // With status 0 (all), no request is made here: onResume runs next and loads page 1. A
        // specific status highlights its tab first and loads straight away.
        if (status == null || status == 0) {
            status = null;
            page = 1;
        } else {
            Log.e("Tag", "status==" + status);
            page = 1;
            changebg(); //修改顶部按钮选择状态
            getData();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so after a search this flag stops a second
        // page-1 reload right after the search result; later resumes reload again.
        if (!isSearch) {
            page = 1;
            getData();
        } else {
            isSearch = false;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The wait dialog is hidden again in both branches of the callback below.
        ShowDialog.showWaitting(this);
        ShowDialog.hideWaitting();
        // Sends user id, premises, status, keyword, page and a page size of 10; the callback gets
        // the order list as obj on success.
        new MerchantOrderUtil().queryOrder((long) Web.getgUserID(), premisesId, status, search,
                page, 10, new OnResultListener() {

                    @Override
                    public void onResult(boolean isSuccess, int errorCode, Object obj) {
                        if (isSuccess) {
                            // Page 1 is a fresh query: the old list is cleared and swapped for the
                            // returned one. Fewer than 10 rows means no further page, e.g. 7 rows
                            // hides the footer and disables load-more, while exactly 10 keeps
                            // load-more on.
                            if (page == 1) {
                                if (orderdetailList != null) {
                                    orderdetailList.clear();
                                }
                                orderdetailList = (List<OrderDetailInfo>) obj;
                                if (orderdetailList != null) {
                                    if (orderdetailList.size() < 10) {
                                        orderlist.sethidefoot();
                                        orderlist.setPullLoadEnable(false);
                                    } else {
                                        orderlist.setshowfoot();
                                        orderlist.setPullLoadEnable(true);
                                    }

                                    // The adapter is created on the first successful result and
                                    // afterwards only given the new list.
                                    if (adapter == null) {
                                        adapter = new OrderListAdapter(OrderManagerActivity.this, orderdetailList);
                                        orderlist.setAdapter(adapter);
                                    } else {
                                        adapter.setData(orderdetailList);
                                    }
                                }
                            } else {

                                // A later page ends the footer's loading state and appends. With
                                // 10 rows per page, a third page of 4 rows gives 24 rows and
                                // disables load-more. A null page leaves the list and footer as
                                // they were.
                                orderlist.stopLoadMore();
                                List<OrderDetailInfo> add = (List<OrderDetailInfo>) obj;
                                if (add != null) {
                                    orderdetailList.addAll(add);
                                    if (add.size() < 10) {
                                        orderlist.sethidefoot();
                                        orderlist.setPullLoadEnable(false);
                                    } else {
                                        orderlist.setshowfoot();
                                        orderlist.setPullLoadEnable(true);
                                    }
                                }
                                if (adapter == null) {
                                    adapter = new OrderListAdapter(OrderManagerActivity.this, orderdetailList);
                                    orderlist.setAdapter(adapter);
                                } else {
                                    adapter.setData(orderdetailList);
                                }
                            }
                            Log.e("Tag", "ShowDialog.hideWaitting()==");
                            ShowDialog.hideWaitting();
                        } else {
                            // On failure, obj carries the message to show. A failed load-more stops
                            // and steps back, so the next load asks for the same page again.
                            if (page > 1) {
                                orderlist.stopLoadMore();
                                page--;
                            }
                            Toast.makeText(OrderManagerActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
                            ShowDialog.hideWaitting();
                        }
                    }
                });
    }

    /**
     * Must run after setContentView and after orderlist is found in onCreate, since every view
     * lookup here depends on the inflated layout.
     */
    private void init() {
        isSearch = false;
        // Load-more starts on; the first result turns it off when fewer than 10 orders come back.
        orderlist.setPullLoadEnable(true);
        orderlist.setPullRefreshEnable(false);
        orderlist.setXListViewListener(OrderManagerActivity.this);



        findViewById(R.id.back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        // The title shows "all" until a premises is chosen, then shows that premises' name.
        title.setText("全部");
        findViewById(R.id.ll_title).setOnClickListener(this);
        findViewById(R.id.pullselect).setVisibility(View.VISIBLE);
        text_ordercheck = (TextView) findViewById(R.id.text_ordercheck);
        text_ordercheck.setOnClickListener(this);
        text_ordercheckout = (TextView) findViewById(R.id.text_ordercheckout);
        text_ordercheckout.setOnClickListener(this);
        text_orderall = (TextView) findViewById(R.id.text_orderall);
        text_ordercancle = (TextView) findViewById(R.id.text_ordercancle);
        text_orderreserve = (TextView) findViewById(R.id.text_reservesuccess);
        text_orderall.setOnClickListener(this);
        text_ordercancle.setOnClickListener(this);
        text_orderreserve.setOnClickListener(this);
        img_ordercheck_line = (ImageView) findViewById(R.id.img_ordercheck_line);
        img_ordercancle_line = (ImageView) findViewById(R.id.img_ordercancle_line);
        img_ordercheckout_line = (ImageView) findViewById(R.id.img_ordercheckout_line);
        img_orderall_line = (ImageView) findViewById(R.id.img_orderall_line);
        img_orderreserve_line = (ImageView) findViewById(R.id.img_reservesuccess_line);
        ImageView img = (ImageView) findViewById(R.id.rightimg);
        img.setVisibility(View.VISIBLE);
        img.setClickable(true);
        img.setImageResource(R.drawable.searchorder);
        img.setOnClickListener(this);

        // Opens the detail screen for the tapped order.
        orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are read at position - 1, so position 0 is treated as a header row, and
                // position size + 1 is skipped as the footer. With 5 orders, positions 1 to 5 map
                // to indexes 0 to 4.
                if (orderdetailList != null && orderdetailList.size() != 0 && position != orderdetailList.size() + 1) {

                    Bundle bun = new Bundle();
                    // Today's midnight in local time, the bound the check-in day is compared with.
                    Calendar  cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.MILLISECOND,0);
                    
                    long Todaytime = cal.getTimeInMillis();
                    // Check-in times are parsed as day-only strings, so a parsed time is also a
                    // local midnight.
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                    Long time = null;
					try {
						time = sdf.parse(orderdetailList.get(position-1).getCHECK_IN_TIME()).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
                    // 1 when check-in is today or earlier, 2 when it is a later day. A check-in of
                    // tomorrow parses to today's midnight plus one day, which is greater than
                    // Todaytime, giving 2.
                    int day= time<=Todaytime?1:2;
                    bun.putInt("istoday", day);
					bun.putString("orderId", orderdetailList.get(position-1)
							.getMERCHANT_ORDER_ID());
                    Log.e("Tag", "position==" + (position - 1));
					ActivityJump.jumpActivity(OrderManagerActivity.this,
							CopyOfOrderCheck.class, bun);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every status tab follows the same order: reset page, set status, repaint the tabs, then
        // reload. Premises and search keyword are kept.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_title:
                changePermises();
                break;
            case R.id.rightimg:
                // Request code 0 is what onActivityResult matches to take the search keyword.
                Intent intent = new Intent(OrderManagerActivity.this, OrderSearchActivity.class);
                startActivityForResult(intent, 0);
                break;

            case R.id.text_orderall:
                // Null rather than 0, so the query is sent without a status filter.
                status = null;
                page = 1;
                changebg();
                getData();
                break;
            case R.id.text_reservesuccess:
                page = 1;
                status = 1L;
                changebg();
                getData();
                break;
            case R.id.text_ordercheck:
                page = 1;
                status = 2L;
                changebg();
                getData();
                break;
            case R.id.text_ordercheckout:
                page = 1;
                status = 3L;
                changebg();
                getData();
                break;
            case R.id.text_ordercancle:
                page = 1;
                status = 4L;
                changebg();
                getData();
                break;

            default:
                break;
        }
    }

    /**
     * 点击订单状态后改变颜色
     */
    private void changebg() {
        // Exactly one tab is highlighted: its text in the login_button color and its underline in
        // that color, all others in black text with a white line. A status outside null and 1 to 4
        // leaves the tabs unchanged.
        if (status == null) {
            text_orderall.setTextColor(getResources().getColor(R.color.login_button));
            text_orderreserve.setTextColor(getResources().getColor(R.color.black));
            text_ordercheck.setTextColor(getResources().getColor(R.color.black));
            text_ordercheckout.setTextColor(getResources().getColor(R.color.black));
            text_ordercancle.setTextColor(getResources().getColor(R.color.black));

            img_orderall_line.setImageResource(R.color.login_button);
            img_orderreserve_line.setImageResource(R.color.white);
            img_ordercheck_line.setImageResource(R.color.white);
            img_ordercheckout_line.setImageResource(R.color.white);
            img_ordercancle_line.setImageResource(R.color.white);
        } else if (status == 1) {
            text_orderall.setTextColor(getResources().getColor(R.color.black));
            text_orderreserve.setTextColor(getResources().getColor(R.color.login_button));
            text_ordercheck.setTextColor(getResources().getColor(R.color.black));
            text_ordercheckout.setTextColor(getResources().getColor(R.color.black));
            text_ordercancle.setTextColor(getResources().getColor(R.color.black));

            img_orderall_line.setImageResource(R.color.white);
            img_orderreserve_line.setImageResource(R.color.login_button);
            img_ordercheck_line.setImageResource(R.color.white);
            img_ordercheckout_line.setImageResource(R.color.white);
            img_ordercancle_line.setImageResource(R.color.white);
        } else if (status == 2) {
            text_orderall.setTextColor(getResources().getColor(R.color.black));
            text_orderreserve.setTextColor(getResources().getColor(R.color.black));
            text_ordercheck.setTextColor(getResources().getColor(R.color.login_button));
            text_ordercheckout.setTextColor(getResources().getColor(R.color.black));
            text_ordercancle.setTextColor(getResources().getColor(R.color.black));

            img_orderall_line.setImageResource(R.color.white);
            img_orderreserve_line.setImageResource(R.color.white);
            img_ordercheck_line.setImageResource(R.color.login_button);
            img_ordercheckout_line.setImageResource(R.color.white);
            img_ordercancle_line.setImageResource(R.color.white);
        } else if (status == 3) {
            text_orderall.setTextColor(getResources().getColor(R.color.black));
            text_orderreserve.setTextColor(getResources().getColor(R.color.black));
            text_ordercheck.setTextColor(getResources().getColor(R.color.black));
            text_ordercheckout.setTextColor(getResources().getColor(R.color.login_button));
            text_ordercancle.setTextColor(getResources().getColor(R.color.black));

            img_orderall_line.setImageResource(R.color.white);
            img_orderreserve_line.setImageResource(R.color.white);
            img_ordercheck_line.setImageResource(R.color.white);
            img_ordercheckout_line.setImageResource(R.color.login_button);
            img_ordercancle_line.setImageResource(R.color.white);
        } else if (status == 4) {
            text_orderall.setTextColor(getResources().getColor(R.color.black));
            text_orderreserve.setTextColor(getResources().getColor(R.color.black));
            text_ordercheck.setTextColor(getResources().getColor(R.color.black));
            text_ordercheckout.setTextColor(getResources().getColor(R.color.black));
            text_ordercancle.setTextColor(getResources().getColor(R.color.login_button));

            img_orderall_line.setImageResource(R.color.white);
            img_orderreserve_line.setImageResource(R.color.white);
            img_ordercheck_line.setImageResource(R.color.white);
            img_ordercheckout_line.setImageResource(R.color.white);
            img_ordercancle_line.setImageResource(R.color.login_button);
        }
    }

    /**
     * 公寓选择
     */
    private void changePermises() {
        // The dialog body is a list of the premises passed in through the intent.
        AlertDialog alertdialog = new AlertDialog.Builder(OrderManagerActivity.this).create();
        View view = LayoutInflater.from(OrderManagerActivity.this).inflate(R.layout.dialog_permises, null);
        alertdialog.setView(view, 0, 0, 0, 0);
        ListView listview = (ListView) view.findViewById(R.id.permise_list);
        listview.setAdapter(new PermisesAdapterTo(OrderManagerActivity.this, permises));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a premises keeps the current status and keyword, shows the name in the
                // title and reloads from page 1 before closing the dialog.
                premisesId = permises.get(position).getPremisesId();
                title.setText(permises.get(position).getPermisesName());
                page = 1;
                getData();
                alertdialog.cancel();
            }
        });
        alertdialog.show();
    }

    @Override
    public void onRefresh() {
        // Reloads the current page without resetting it.
        getData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; getData's failure branch lowers it again so a retry asks for
        // the same page.
        page++;
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The keyword stays set, so load-more pages and later reloads keep the search.
        // Result code 1 is set by the search screen, so a cancelled search never reaches here.
        if (requestCode == 0 && resultCode == 1) {//搜索
            // Reloads at once with the new keyword; the flag set after this makes the following
            // onResume skip its own reload.
            search = data.getStringExtra("searchinfo");
            page = 1;
            getData();
            isSearch = true;
        }
    }
}
