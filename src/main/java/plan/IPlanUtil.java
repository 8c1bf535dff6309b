/*
 * Plan listing and status-change operations whose outcomes arrive asynchronously through an
 * OnResultListener callback.
 */
package plan;

import com.obnotia.xiaob.web.util.OnResultListener;

public interface IPlanUtil
{
    void getAllPlan(long merchantId, long page, int pagesize, int status, OnResultListener iResult);
    void modifyStatus(long time, int status, long housePlanId, String contacts, long contactsPhone, OnResultListener iResult);
}
