package com.obnotia.xiaob;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.obnotia.xiaob.activity.HousePlan;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EbookScratchTest {
	@Test
	public void noPick() {
		TestServer.start();
		EbookingTest.logIn("13800000001");
		HousePlan screen = Robolectric.buildActivity(HousePlan.class).setup().get();
		ListView lv = (ListView) screen.findViewById(R.id.houseplanlist);
		TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 7);
		screen.findViewById(R.id.wating).performClick();
		TestServer.waitFor(() -> lv.getAdapter().getCount() == 17);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < lv.getChildCount(); i++) System.out.println("CHILD " + i + " h=" + lv.getChildAt(i).getHeight());
		System.out.println("LV h=" + lv.getHeight() + " first=" + lv.getFirstVisiblePosition());
		System.out.println("CHILDREN " + lv.getChildCount());
		View r = lv.getChildAt(2);
		((EditText) r.findViewById(R.id.edit_look_people)).setText("孙管家");
		((EditText) r.findViewById(R.id.edit_look_number)).setText("13800000005");
		long before = TestServer.server().store().find("plans", "planId", 7001).getLongValue("planTime");
		r.findViewById(R.id.btn_sure).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure).performClick();
		TestServer.waitFor(() -> TestServer.server().store().find("plans", "planId", 7001).getIntValue("status") == 2);
		long after = TestServer.server().store().find("plans", "planId", 7001).getLongValue("planTime");
		System.out.println("PLANTIME before=" + new java.util.Date(before) + " after=" + new java.util.Date(after));
		TestServer.stop();
	}
}
