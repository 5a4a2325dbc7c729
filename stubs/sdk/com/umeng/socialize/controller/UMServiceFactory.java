// Stand-in for the Umeng social SDK (third-party sign-in and share, not had here): hands out the service.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService(descriptor);
    }
}
