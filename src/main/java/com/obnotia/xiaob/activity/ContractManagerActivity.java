/*
 * Shows the rental contracts for the user id from Web in a paged list of ten rows, optionally
 * filtered by a premises name picked on a search screen. Every load goes through getData, which
 * asks ContractUtil for the current page: page 1 replaces the shared list and the adapter data,
 * and later pages append to it. onResume, a returned search and the list's load-more callback each
 * set page before calling getData, so page must always name the page being requested. A tap on a
 * row opens the contract detail, and the add button opens the contract form when the account's
 * permission entry allows it.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.ContractListAdapter;
import com.obnotia.xiaob.bean.ContractListInfo;
import com.obnotia.xiaob.contract.ContractUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.view.XListView;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同管理
 */
public class ContractManagerActivity extends Activity implements
        View.OnClickListener, XListView.IXListViewListener {
    private XListView contractlist;
    /**
     * Rows shown so far; page 1 replaces it, later pages append to it, and row taps index into it.
     */
    private List<ContractListInfo> list;
    private ContractListAdapter adapter;
    /**
     * 1-based number of the page last requested; onLoadMore increments it and a failed request for
     * that page rolls it back.
     */
    private int page;
    private TextView edit_searchinfo;
    /**
     * Search filter sent with every request; it stays null until a search returns a name, and then
     * keeps that value across reloads.
     */
    private String premisesName;//小区名
    private TextView searvh_result;///没有找到结果时显示
    private ImageView ImageRight;
    private LinearLayout rlright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_manager);
        page = 1;
        init();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page each time the screen comes back, which also covers the first
        // show after onCreate, so the list is refetched after the detail or add screens close.
        page = 1;
        getData();

    }

    private void getData() {
        // Asks for at most 10 rows of the current page; the same 10 is the threshold below which a
        // page is taken as the last one.
        new ContractUtil().getContractList(Web.getgUserID(), premisesName, 10,
                page, new OnResultListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResult(boolean flag, int count, Object obj) {
                        if (flag) {
                            if (page == 1) {
                                if (list != null) {
                                    list.clear();
                                }
                                // A page without a list object is an empty one.
                                list = obj != null ? (List<ContractListInfo>) obj : new ArrayList<ContractListInfo>();
                                if (list.size() == 0) {
                                    searvh_result.setVisibility(View.VISIBLE);
                                } else {
                                    searvh_result.setVisibility(View.GONE);
                                }
                                if (list != null) {

                                    // A short first page means there is nothing more to load: 7
                                    // rows hides the footer and turns off load-more, while exactly
                                    // 10 keeps it on, even if the next page then comes back empty.
                                    if (list.size() < 10) {
                                        contractlist.sethidefoot();
                                        contractlist.setPullLoadEnable(false);
                                    } else {
                                        contractlist.setshowfoot();
                                        contractlist.setPullLoadEnable(true);
                                    }
                                    // The adapter is created on the first successful load, and
                                    // after that only its data is swapped.
                                    if (adapter != null) {
                                        adapter.setData(list);
                                        adapter.notifyDataSetInvalidated();
                                    } else {
                                        adapter = new ContractListAdapter(
                                                ContractManagerActivity.this,
                                                list);
                                        contractlist.setAdapter(adapter);
                                    }
                                }
                            } else {
                                contractlist.stopLoadMore();
                                // A later page's rows are appended to the existing list; a null
                                // result appends nothing and leaves the footer as it was.
                                List<ContractListInfo> mList2 = (List<ContractListInfo>) obj;
                                if (mList2 != null) {
                                    list.addAll(mList2);
                                    if (mList2.size() < 10) {
                                        contractlist.sethidefoot();
                                        contractlist.setPullLoadEnable(false);
                                    } else {
                                        contractlist.setshowfoot();
                                        contractlist.setPullLoadEnable(true);
                                    }
                                }
                                adapter.setData(list);
                            }
                        } else {
                            // A failed next page ends the footer's loading and is asked for again
                            // on the next load-more.
                            if (page > 1) {
                                contractlist.stopLoadMore();
                                page--;
                            }
                            // On failure obj is cast to String for the toast.
                            Toast.makeText(ContractManagerActivity.this,
                                    (String) obj, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void init() {
        searvh_result = (TextView) findViewById(R.id.searvh_result);
        edit_searchinfo = (TextView) findViewById(R.id.edit_searchinfo);
        contractlist = (XListView) findViewById(R.id.contractlist);
        // Only load-more is used here; pull-to-refresh is off, which is why onRefresh does
        // nothing.
        contractlist.setPullLoadEnable(true);
        contractlist.setPullRefreshEnable(false);
        contractlist.setXListViewListener(this);
        ImageRight=(ImageView) findViewById(R.id.rightimg);
        // With a non-null Web.getSubuuid(), the add button is shown and clickable only when
        // Web.getMaplist() holds an entry for key "19"; with a null one the button is always
        // enabled.
        if(Web.getSubuuid()!=null){
            if(Web.getMaplist().get("19")==null){
                ImageRight.setVisibility(View.GONE);
                findViewById(R.id.rlright).setClickable(false);
            }else {
                ImageRight.setVisibility(View.VISIBLE);
                findViewById(R.id.rlright).setClickable(true);
                findViewById(R.id.rlright).setOnClickListener(this);
            }
        }else {
            ImageRight.setVisibility(View.VISIBLE);
            findViewById(R.id.rlright).setClickable(true);
            findViewById(R.id.rlright).setOnClickListener(this);
        }
        findViewById(R.id.ll_searchcontract).setOnClickListener(this);
        ImageRight.setImageResource(R.drawable.addd);
        ((TextView) findViewById(R.id.title)).setText("租房合同管理");
        findViewById(R.id.back).setOnClickListener(this);
        contractlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bun = new Bundle();
                bun.putInt("status", 1);
                // Row positions are one ahead of list indexes here, so the row at position 1 reads
                // list element 0; status 1 and the expiry flag travel with the contract id to the
                // detail screen.
                bun.putInt("isDaoqi", list.get(position - 1).getIS_EXPIRE());
                bun.putString("contractId", list.get(position - 1)
                        .getCONTRACT_INFO_ID());
                ActivityJump.jumpActivity(ContractManagerActivity.this,
                        ContractDetailActivity.class, bun);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back:
                finish();

                break;
            case R.id.ll_searchcontract:
                Intent intent = new Intent(this, SearchContractActivity.class);
                // Request code 1 is matched in onActivityResult together with result code 5.
                startActivityForResult(intent, 1);

                break;
            case R.id.rlright:

                ActivityJump.jumpActivity(ContractManagerActivity.this,
                        AddContractActivity.class);

            break;
            default:
            break;
        }
    }
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before fetching; getData steps back on failure so the same page
        // is requested again on the next load-more.
        page++;
        getData();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a search result with result code 5 applies: its "name" extra becomes the filter, is
        // shown in the search box, and the list restarts at page 1.
        if (requestCode == 1 && resultCode == 5) {
            Bundle b = data.getExtras();
            premisesName = b.getString("name");
            edit_searchinfo.setText(premisesName);
            page = 1;
            getData();
        }
    }
}
