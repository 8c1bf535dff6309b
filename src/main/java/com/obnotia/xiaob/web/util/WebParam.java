/*
 * Stores every typed put in one HashMap exactly as given, so putting a key again replaces its
 * earlier value; getMap returns that same map, not a copy.
 */
package com.obnotia.xiaob.web.util;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Description: 键值对形式的请求参数，成为报文的 "con"
 */
public class WebParam extends IWebKVParam {
    private final Map<String, Object> map = new HashMap<String, Object>();

    @Override
    public void put(String key, String value) {
        map.put(key, value);
    }

    @Override
    public void put(String key, Integer value) {
        map.put(key, value);
    }

    @Override
    public void put(String key, Float value) {
        map.put(key, value);
    }

    @Override
    public void put(String key, Double value) {
        map.put(key, value);
    }

    @Override
    public void put(String key, BigDecimal value) {
        map.put(key, value);
    }

    @Override
    public void put(String key, Long value) {
        map.put(key, value);
    }

    @Override
    public void put(String key, IWebBeanParam value) {
        map.put(key, value);
    }

    @Override
    public void put(String key, List<?> value) {
        map.put(key, value);
    }

    @Override
    protected Map<String, Object> getMap() {
        return map;
    }

    @Override
    public List<?> get(String key) {
        // Casts whatever the key holds to a list: a missing key gives null, and a key stored
        // through a non-list put throws ClassCastException.
        return (List<?>) map.get(key);
    }
}
