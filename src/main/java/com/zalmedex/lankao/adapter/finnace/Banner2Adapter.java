package com.zalmedex.lankao.adapter.finnace;

/**
 * FinanceFragment 只声明了这个类型的字段，从未创建或使用；轮播图用的是 BannerAdapter。
 */
public class Banner2Adapter {
}
