/*
 * Shows a screen of on/off switches, one per program entry, and saves the choices when the user
 * leaves. onCreate wires views and click handlers in init(), fetches the program list and paints
 * each switch from the isOpen flag at a fixed list index. Each switch click flips that same
 * entry's flag in memory. Nothing is written until the system back button or the title-bar back
 * view calls SharedPreferencesUtil.saveList. When Web reports a sub-account uuid, rows whose
 * permission key is missing from Web's map are hidden.
 */
package com.obnotia.xiaob.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.bean.ProgramsInfo;
import com.obnotia.xiaob.util.SharedPreferencesUtil;
import com.obnotia.xiaob.web.util.Web;

import java.util.List;

/**
 * onCreate and the click handlers pair list indexes with switches in a fixed way: 0 iv_housestate,
 * 1 iv_order_manager, 2 iv_contractmanager, 3 iv_report_room, 4 iv_housestates, 5 iv_account_book,
 * 6 iv_manager, 7 iv_taskmanger. The list must hold at least eight entries, or list.get throws
 * IndexOutOfBoundsException.
 */
@SuppressLint("NewApi")
public class AddFunctionActivity extends Activity implements OnClickListener {
    /**
     * The click handlers read this field at click time, not when they are created.
     */
    List<ProgramsInfo> list;
    /**
     * Each handler reassigns its own variable from list on every click, so these carry nothing
     * from one click to the next.
     */
    ProgramsInfo info1, info2, info3, info4, info5, info6, info7, info8, info9;
    ImageView iv_housestate, iv_manager, iv_taskmanger, iv_housestates, iv_account_book, iv_report_room, iv_order_manager, iv_contractmanager;
    private LinearLayout ll_housestate, ll_gustmanager, ll_taskmanager, ll_ebooking, ll_accountbook, ll_ordermanager, ll_data, ll_contractmanager;
    private ImageView line_accountbook, line_data, line_ebooking, line_gustmanager, line_ordermanager, line_contractmanager, line_taskmanager;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfunction);
        XiaoBApplication.addActivity(AddFunctionActivity.this);
        init();
        // Fetched after init() has registered the handlers; this works because the handlers only
        // read list once a click arrives, after onCreate has returned.
        list = XiaoBApplication.getPrograms_list();
        // Only isOpen == 1 paints show_on; any other value, for example 2, paints show_off, the
        // same as 0.
        if (list.get(0).getIsOpen() == 1) {
            iv_housestate.setBackground(getResources().getDrawable(R.drawable.show_on));
        } else {
            iv_housestate.setBackground(getResources().getDrawable(R.drawable.show_off));
        }
        if (list.get(1).getIsOpen() == 1) {
            iv_order_manager.setBackground(getResources().getDrawable(R.drawable.show_on));
        } else {
            iv_order_manager.setBackground(getResources().getDrawable(R.drawable.show_off));
        }
        if (list.get(2).getIsOpen() == 1) {
            iv_contractmanager.setBackground(getResources().getDrawable(R.drawable.show_on));
        } else {
            iv_contractmanager.setBackground(getResources().getDrawable(R.drawable.show_off));
        }
        if (list.get(3).getIsOpen() == 1) {
            iv_report_room.setBackground(getResources().getDrawable(R.drawable.show_on));
        } else {
            iv_report_room.setBackground(getResources().getDrawable(R.drawable.show_off));
        }
        if (list.get(4).getIsOpen() == 1) {
            iv_housestates.setBackground(getResources().getDrawable(R.drawable.show_on));
        } else {
            iv_housestates.setBackground(getResources().getDrawable(R.drawable.show_off));
        }
        if (list.get(5).getIsOpen() == 1) {
            iv_account_book.setBackground(getResources().getDrawable(R.drawable.show_on));
        } else {
            iv_account_book.setBackground(getResources().getDrawable(R.drawable.show_off));
        }
        if (list.get(6).getIsOpen() == 1) {
            iv_manager.setBackground(getResources().getDrawable(R.drawable.show_on));
        } else {
            iv_manager.setBackground(getResources().getDrawable(R.drawable.show_off));
        }
        if (list.get(7).getIsOpen() == 1) {
            iv_taskmanger.setBackground(getResources().getDrawable(R.drawable.show_on));
        } else {
            iv_taskmanger.setBackground(getResources().getDrawable(R.drawable.show_off));
        }
    }

    /**
     * Looks up the views, installs the switch handlers and applies the sub-account filter. It
     * never reads list itself, so it can run before list is assigned.
     */
    private void init() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("开启更多功能");
        line_accountbook = (ImageView) findViewById(R.id.line_accountbook);
        line_data = (ImageView) findViewById(R.id.line_data);
        line_ebooking = (ImageView) findViewById(R.id.line_ebooking);
        line_gustmanager = (ImageView) findViewById(R.id.line_gustmanager);
        line_taskmanager = (ImageView) findViewById(R.id.line_taskmanager);
        line_ordermanager = (ImageView) findViewById(R.id.line_orderbook);

        iv_housestate = (ImageView) findViewById(R.id.iv_housestate);
        iv_manager = (ImageView) findViewById(R.id.iv_manager);
        iv_taskmanger = (ImageView) findViewById(R.id.iv_taskmanger);
        iv_housestates = (ImageView) findViewById(R.id.iv_housestates);
        iv_account_book = (ImageView) findViewById(R.id.iv_account_book);
        iv_report_room = (ImageView) findViewById(R.id.iv_report_room);
        iv_order_manager = (ImageView) findViewById(R.id.iv_order_manager);
        iv_contractmanager = (ImageView) findViewById(R.id.iv_contractmanager);

        // No permission check below touches this row, so it is shown for main accounts and
        // sub-accounts alike.
        ll_housestate = (LinearLayout) findViewById(R.id.ll_housestate);
        ll_gustmanager = (LinearLayout) findViewById(R.id.ll_gustmanager);
        ll_taskmanager = (LinearLayout) findViewById(R.id.ll_taskmanager);
        ll_ebooking = (LinearLayout) findViewById(R.id.ll_ebooking);
        ll_accountbook = (LinearLayout) findViewById(R.id.ll_accountbook);
        ll_ordermanager = (LinearLayout) findViewById(R.id.ll_ordermanager);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        ll_contractmanager = (LinearLayout) findViewById(R.id.ll_contractmanager);
        // Hidden up front, so for a main account (no sub uuid) the contract row stays hidden; only
        // a sub-account whose map holds key "18" shows it again.
        ll_contractmanager.setVisibility(View.GONE);
        // Each handler flips the flag on the list entry itself and swaps the image to match; the
        // list is saved on leaving. A value other than 0 or 1 becomes 1 on the first click.
        iv_housestate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index 0 must match the index onCreate used to paint iv_housestate; if only one
                // of the two changes, the image and the saved flag drift apart.
                info1 = list.get(0);
                if (info1.getIsOpen() == 1) {
                    info1.setIsOpen(0);
                    iv_housestate.setBackground(getResources().getDrawable(R.drawable.show_off));
                } else {
                    iv_housestate.setBackground(getResources().getDrawable(R.drawable.show_on));
                    info1.setIsOpen(1);
                }
            }
        });
        iv_manager.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index 6, the same entry onCreate reads for iv_manager.
                info2 = list.get(6);
                if (info2.getIsOpen() == 1) {
                    info2.setIsOpen(0);
                    iv_manager.setBackground(getResources().getDrawable(R.drawable.show_off));
                } else {
                    iv_manager.setBackground(getResources().getDrawable(R.drawable.show_on));
                    info2.setIsOpen(1);
                }

            }
        });
        iv_taskmanger.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index 7, matching the onCreate check for iv_taskmanger.
                info3 = list.get(7);
                if (info3.getIsOpen() == 1) {
                    info3.setIsOpen(0);
                    iv_taskmanger.setBackground(getResources().getDrawable(R.drawable.show_off));
                } else {
                    iv_taskmanger.setBackground(getResources().getDrawable(R.drawable.show_on));
                    info3.setIsOpen(1);
                }
            }
        });
        iv_housestates.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index 4, matching the onCreate check for iv_housestates.
                info4 = list.get(4);
                if (info4.getIsOpen() == 1) {
                    info4.setIsOpen(0);
                    iv_housestates.setBackground(getResources().getDrawable(R.drawable.show_off));
                } else {
                    iv_housestates.setBackground(getResources().getDrawable(R.drawable.show_on));
                    info4.setIsOpen(1);
                }
            }
        });
        iv_account_book.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index 5, matching the onCreate check for iv_account_book.
                info5 = list.get(5);
                if (info5.getIsOpen() == 1) {
                    info5.setIsOpen(0);
                    iv_account_book.setBackground(getResources().getDrawable(R.drawable.show_off));
                } else {
                    iv_account_book.setBackground(getResources().getDrawable(R.drawable.show_on));
                    info5.setIsOpen(1);
                }
            }
        });
        iv_report_room.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index 3, matching the onCreate check for iv_report_room.
                info6 = list.get(3);
                if (info6.getIsOpen() == 1) {
                    info6.setIsOpen(0);
                    iv_report_room.setBackground(getResources().getDrawable(R.drawable.show_off));
                } else {
                    iv_report_room.setBackground(getResources().getDrawable(R.drawable.show_on));
                    info6.setIsOpen(1);
                }
            }
        });
        iv_order_manager.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index 1, matching the onCreate check for iv_order_manager.
                info7 = list.get(1);
                if (info7.getIsOpen() == 1) {
                    info7.setIsOpen(0);
                    iv_order_manager.setBackground(getResources().getDrawable(R.drawable.show_off));
                } else {
                    iv_order_manager.setBackground(getResources().getDrawable(R.drawable.show_on));
                    info7.setIsOpen(1);
                }
            }
        });
        iv_contractmanager.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index 2, matching the onCreate check for iv_contractmanager, whose row is only
                // reachable when the permission check below makes it visible.
                info9 = list.get(2);
                if (info9.getIsOpen() == 1) {
                    info9.setIsOpen(0);
                    iv_contractmanager.setBackground(getResources().getDrawable(R.drawable.show_off));
                } else {
                    iv_contractmanager.setBackground(getResources().getDrawable(R.drawable.show_on));
                    info9.setIsOpen(1);
                }
            }
        });
        // Sub-accounts only see the functions present in their permission map
        if (Web.getSubuuid() != null) {
            // A key counts as granted only when its map value is non-null, so a key mapped to null
            // hides the row just like a missing key. Only visibility changes here: the entry's
            // isOpen flag is left as loaded and is still saved on exit.
            if (Web.getMaplist().get("18") == null) {
                ll_contractmanager.setVisibility(View.GONE);
            } else {
                ll_contractmanager.setVisibility(View.VISIBLE);
            }
            if (Web.getMaplist().get("2") == null) {
                ll_ordermanager.setVisibility(View.GONE);
                // The separator is hidden together with its row. The VISIBLE branch sets only the
                // row, so the separator keeps whatever visibility it already had.
                line_ordermanager.setVisibility(View.GONE);
            } else {
                ll_ordermanager.setVisibility(View.VISIBLE);
            }
            if (Web.getMaplist().get("44") == null) {
                ll_data.setVisibility(View.GONE);
                line_data.setVisibility(View.GONE);
            } else {
                ll_data.setVisibility(View.VISIBLE);
            }

            if (Web.getMaplist().get("41") == null) {
                ll_gustmanager.setVisibility(View.GONE);
                line_gustmanager.setVisibility(View.GONE);
            } else {
                ll_gustmanager.setVisibility(View.VISIBLE);
            }
            if (Web.getMaplist().get("17") == null) {
                // Task manager rows are hidden without key "17", even though iv_taskmanger's
                // handler stays registered; a hidden row simply receives no clicks.
                ll_taskmanager.setVisibility(View.GONE);
                line_taskmanager.setVisibility(View.GONE);
            } else {
                ll_taskmanager.setVisibility(View.VISIBLE);
            }
            if (Web.getMaplist().get("62") == null) {
                ll_accountbook.setVisibility(View.GONE);
                line_accountbook.setVisibility(View.GONE);
            } else {
                ll_accountbook.setVisibility(View.VISIBLE);
            }
            if (Web.getMaplist().get("34") == null) {
                ll_ebooking.setVisibility(View.GONE);
                line_ebooking.setVisibility(View.GONE);
            } else {
                ll_ebooking.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Saves before finish() so the in-memory flips survive. This and the back view in onClick
        // are the only two places in this class that call saveList.
        SharedPreferencesUtil.saveList(list);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the back view uses this activity as its listener; the switches have their own
        // anonymous handlers, so any other id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.back:
                // Same save-then-finish order as onBackPressed, so both exits keep the toggled
                // flags.
                SharedPreferencesUtil.saveList(list);
                finish();
                break;

            default:
                break;
        }
    }
}
