/*
 * Talks to the /merchantHousePlan endpoint through Web's key-value query. Command 8000001 fetches
 * a page of plans and command 8000002 updates a plan's status. Each call builds a WebParam, sends
 * it and turns the raw response into one OnResultListener call. Success needs state 0 and a
 * non-null result; anything else is reported as failure with the state and a null payload.
 */
package plan;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.demo.PlanList;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Plan extends Web implements IPlanUtil
{
    private static final String url="/merchantHousePlan";
    private static final int cmd_allPlan=8000001;
    private static final int cmd_planstate=8000002;
    public Plan()
    {
        super(url);
    }
    @Override
    public void getAllPlan(long merchantId, long page,int pagesize,int status, final OnResultListener iResult)
    {
        IWebKVParam kvparm=new WebParam();
        kvparm.put("merchantId",merchantId);
        kvparm.put("page",page);
        kvparm.put("pageSize", pagesize);
        kvparm.put("status", status);
        query(cmd_allPlan, kvparm, new CustomRequest.OnRespListener()
        {
            @Override
            public void onResponse(int cmd, int state, String msg, String result)
            {


                // A state-0 response is parsed as a JSON object with "count" and "planList". For
                // example, {"count":2,"planList":[...]} reaches the listener as a map {count=2,
                // list=[two PlanList objects]}.
                if (state==0&& result!=null){
                    JSONObject jobj = JSON.parseObject(result);
                    int count = jobj.getIntValue("count");
                    String list = jobj.getString("planList");
                    List<PlanList> lst = JSONArray.parseArray(list, PlanList.class);
                    Map<String,Object> map = new HashMap<String,Object>();
                    map.put("count",count);
                    map.put("list",lst);
                    if (iResult != null) {
                        iResult.onResult(true, state, map);
                    }
                }
                else {
                    // Failure covers server error states, the Volley codes -4 and -1, and 524289
                    // when offline.
                    if (iResult != null) {
                        iResult.onResult(false, state, null);
                    }
                }
            }
        });
    }



    @Override
    public void modifyStatus(long time, int status, long housePlanId, String contacts, long contactsPhone, final OnResultListener iResult)
    {
        IWebKVParam kvparm=new WebParam();
        kvparm.put("status",status);
        kvparm.put("housePlanId", housePlanId);
        // The time argument is sent under the key "homeTime".
        kvparm.put("homeTime", time);
        kvparm.put("contacts", contacts);
        kvparm.put("contactsPhone", contactsPhone);
        query(cmd_planstate, kvparm, new CustomRequest.OnRespListener()
        {
            @Override
            public void onResponse(int cmd, int state, String msg, String result)
            {
                // Only success or failure is reported; the response body is not parsed.
                if (state==0&& result!=null){
                    if (iResult != null) {
                        iResult.onResult(true, state, null);
                    }
                }
                else {
                    if (iResult != null) {
                        iResult.onResult(false, state, null);
                    }
                }
            }
        });
    }
}
