// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * /subset: staff sub-accounts.
 */
class Subset extends Handler {
    Subset() {
        super("/subset");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            case 3000001:
                return subsetList(con);
            default:
                throw unknown();
        }
    }

    /**
     * merchantId, subsetType (1 cleaning, 2 repair, 4 reminder contact), page (from 1), pageSize →
     * subsetList [{merchantSubsetId, subsetName, mobile, subsetType}] (the stored rows hold passwords).
     */
    private Object subsetList(JSONObject con) {
        return obj("subsetList", Store.page(MerchantManager.copy(store.rows("subsets",
                r -> Store.same(r.get("merchantId"), con.get("merchantId"))
                        && Store.same(r.get("subsetType"), con.get("subsetType"))),
                "merchantSubsetId", "subsetName", "mobile", "subsetType"),
                con.getIntValue("page"), con.getIntValue("pageSize")));
    }
}
