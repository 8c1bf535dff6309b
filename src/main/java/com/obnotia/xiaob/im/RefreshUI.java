package com.obnotia.xiaob.im;

/**
 *       自定义接口
 */
public interface RefreshUI {

}
