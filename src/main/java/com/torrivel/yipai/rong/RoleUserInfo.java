/*
 * Extends RongIM's UserInfo with an integer role that travels through a Parcel and decides where a
 * tapped portrait leads. The parcel constructor reads the superclass fields first and then the
 * role, matching the order writeToParcel writes them, so the two must change together.
 * getUriIntent turns the role into a profile or master page Intent via UriHelper, and
 * RongActionClient starts that Intent on a portrait click.
 */
package com.torrivel.yipai.rong;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.torrivel.yipai.Constants;
import com.torrivel.yipai.utils.UriHelper;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.UserInfo;

/**
 * UserInfo with a role added. Role USER opens a user profile and role MASTER opens a master page.
 */
public class RoleUserInfo extends UserInfo {

    private int role;

    /**
     * Typed as a UserInfo creator but builds RoleUserInfo, so unparcelling through this class
     * keeps the role.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator() {

        public RoleUserInfo createFromParcel(Parcel source) {
            return new RoleUserInfo(source);
        }

        public RoleUserInfo[] newArray(int size) {
            return new RoleUserInfo[size];
        }
    };

    public RoleUserInfo(Parcel in) {
        super(in);
        this.setRole(ParcelUtils.readIntFromParcel(in));
    }

    public RoleUserInfo(String id, String name, Uri portrait, int role) {
        super(id, name, portrait);
        this.setRole(role);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(role));
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isMaster(){
        return role == Constants.Role.MASTER;
    }

    /**
     * Returns null for any role other than USER or MASTER, or when building the uri throws
     * NumberFormatException. The Intent carries no action, only the uri as its data.
     */
    public Intent getUriIntent() {
        Uri uri = null;
        Intent intent = null;
        try {
            switch (role) {
                case Constants.Role.USER:
                    uri = UriHelper.userProfileUri(this.getUserId());
                    break;
                case Constants.Role.MASTER:
                    uri = UriHelper.masterDetailUri(this.getUserId());
                    break;
                default:
                    return intent;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return intent;
        }
        intent = new Intent(null, uri);
        return intent;
    }
}
