package com.galdarix.portal.base;

/**
 * 带Fragment的activity基类：与YBActivity相同（YBActivity已基于FragmentActivity）
 */
public abstract class YBFragmentActivity extends YBActivity {
}
