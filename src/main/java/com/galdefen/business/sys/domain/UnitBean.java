package com.galdefen.business.sys.domain;

/**
 * 组织机构（unit_list）的一项；调用方只把它用作列表元素类型
 */
public class UnitBean {
}
