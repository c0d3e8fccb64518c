/*
 * Builds a device identifier by joining the IMEI, a build-derived digit string, the Android ID,
 * the Wi-Fi MAC and the Bluetooth address, then hashing the result with MD5. The hash is rendered
 * as upper-case hex, two digits per byte. The getters can be used on their own as well.
 */
package com.torrivel.yipai.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class DeviceUtils{

	/**
	 * 获取 IMEI码
     */
	public static final String getIMEI(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	/**
	 * 获取 Device ID ，两种设备都可以获得不依赖 权限
     */
	public final static String getDeviceIdShort() {

		String mDevIdShort = "35";
		// The right side is summed as an int before it is appended, so the result is "35" followed
		// by one number from 0 to 117. For example, digit lengths that sum to 42 give "3542".
		mDevIdShort +=  Build.BOARD.length() % 10 +
						Build.BRAND.length() % 10 +
						Build.CPU_ABI.length() % 10 +
						Build.DEVICE.length() % 10 +
						Build.DISPLAY.length() % 10 +
						Build.HOST.length() % 10 +
						Build.ID.length() % 10 +
						Build.MANUFACTURER.length() % 10 +
						Build.MODEL.length() % 10 +
						Build.PRODUCT.length() % 10 +
						Build.TAGS.length() % 10 +
						Build.TYPE.length() % 10 +
						Build.USER.length() % 10 ;
		return mDevIdShort;
	}
	/**
	 * 获取 Android ID
     */
	public static final String getAndroidID(Context ctx){
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	/**
	 * 获取 wifi mac 地址，需要权限 android.permission.ACCESS_WIFI_STATE
     */
	public static String getMacAddress(Context ctx)
	{
		WifiManager wm = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}
	/**
	 * 获取蓝牙地址
     */
	public static String getBluetoothMacAddress(){
		String bluetoothMacAddress = null;
		try {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// With no Bluetooth adapter, or when the lookup throws, the method returns null.
			if(bluetoothAdapter!= null){
				bluetoothMacAddress = bluetoothAdapter.getAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bluetoothMacAddress;
	}
	/**
	 * 获取唯一 id
     */
	public static String getUniqueID(Context ctx){
		// String concatenation turns any null part into the text "null", so a missing identifier
		// still adds fixed text to the hash input.
		String mLongID = getIMEI(ctx) + getDeviceIdShort() + getAndroidID(ctx) + getMacAddress(ctx) + getBluetoothMacAddress();
		MessageDigest mMessageDigest;
		String mUniqueID = null;
		try {
			mMessageDigest = MessageDigest.getInstance("MD5");
			byte mMD5[];
			mMessageDigest.update(mLongID.getBytes(),0,mLongID.length());
			mMD5 = mMessageDigest.digest();
			mUniqueID = new String();
			for(int i=0;i<mMD5.length;i++){
				// Masking maps signed bytes to 0–255; for example, -1 becomes 255, giving "ff",
				// and 10 is padded to "0a".
				int b = (0xFF & mMD5[i]);
				// if it is a single digit, make sure it have 0 in front (proper padding)
				if (b <= 0xF)
					mUniqueID+="0";
				// add number to string
				mUniqueID+=Integer.toHexString(b); 
			}
			mUniqueID = mUniqueID.toUpperCase(Locale.CHINA);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();  
		}
		// The result is null only when MD5 is not available; otherwise it has 32 characters.
		return mUniqueID;
	}
}
