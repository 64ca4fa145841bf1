/*
 * Holds a UserCheckEntity in a package-private field, readable only within this package.
 */
package com.alnodor.news.core.event;

import com.quaderel.news.entity.UserCheckEntity;

public class UserCheckHolder {
    UserCheckEntity userCheck;
    public UserCheckHolder(UserCheckEntity userCheck) {
        this.userCheck = userCheck;
    }
}
