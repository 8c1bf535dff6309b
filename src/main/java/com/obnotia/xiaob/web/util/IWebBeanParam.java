package com.obnotia.xiaob.web.util;

/**
 * <p/>
 * Description: 标识类，表示传值为javabean,具体bean需重新定义
 */
public interface IWebBeanParam {

}
