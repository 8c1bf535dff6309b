/*
 * Web bean pairing a cost id, a cost type id and a cost name with a WHETHER value, all boxed and
 * null until set.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

public class EarningListInfo implements IWebBeanParam {

	  private Long WHETHER;

	    /**
	     * The mixed naming gives property names by the JavaBeans rule: getCost_id exposes cost_id,
	     * while getWHETHER exposes WHETHER unchanged.
	     */
	    private Long cost_id;

	    private Long cost_type_id;

	    private String cost_name;

		public Long getCost_id() {
			return cost_id;
		}

		public void setCost_id(Long cost_id) {
			this.cost_id = cost_id;
		}

		public String getCost_name() {
			return cost_name;
		}

		public void setCost_name(String cost_name) {
			this.cost_name = cost_name;
		}

		public Long getCost_type_id() {
			return cost_type_id;
		}

		public void setCost_type_id(Long cost_type_id) {
			this.cost_type_id = cost_type_id;
		}

		public Long getWHETHER() {
			return WHETHER;
		}

		public void setWHETHER(Long wHETHER) {
			WHETHER = wHETHER;
		}

	   
}
