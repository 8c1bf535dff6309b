/*
 * Abstract key-value payload builder. The put overloads store strings, numbers, beans or lists
 * under a key, and subclasses expose the collected entries through getMap. Web.query sends that
 * map as the request's "con" object.
 */
package com.obnotia.xiaob.web.util;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Description:标识类，表明传值为MAP的各种键值对
 */
public abstract class IWebKVParam {
    public abstract void put(String key, String value);

    public abstract void put(String key, Integer value);

    public abstract void put(String key, Float value);

    public abstract void put(String key, Double value);

    public abstract void put(String key, BigDecimal value);

    public abstract void put(String key, Long value);

    public abstract void put(String key, IWebBeanParam value);

    public abstract void put(String key, List<?> value);

    protected abstract Map<String, Object> getMap();

    public abstract List<?> get(String key);

}
