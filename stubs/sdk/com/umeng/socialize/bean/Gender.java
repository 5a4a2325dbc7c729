// Stand-in for the Umeng social SDK (third-party sign-in, not had here): an account's gender.
package com.umeng.socialize.bean;

public enum Gender {
    MALE, FEMALE
}
