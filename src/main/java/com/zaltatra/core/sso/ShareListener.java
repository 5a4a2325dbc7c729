package com.zaltatra.core.sso;

/**
 * Outcome of a QQ Connect API request.
 */
interface ShareListener extends com.tencent.tauth.b {
}
