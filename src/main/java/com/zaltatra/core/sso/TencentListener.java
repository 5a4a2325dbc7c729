package com.zaltatra.core.sso;

/**
 * A QQ Connect login listener.
 */
interface TencentListener extends com.tencent.tauth.c {
}
