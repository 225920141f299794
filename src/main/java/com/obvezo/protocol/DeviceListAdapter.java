/*
 * Shows device names as list rows with an icon and a label, and add() or addIfAbsent() adds each
 * name at most once. getView() reuses a recycled row or inflates a new one, then picks a mobile or
 * computer icon from words in the name.
 */
package com.obvezo.protocol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class DeviceListAdapter extends ArrayAdapter {
	private Context context;
	private ArrayList items;
	
	public DeviceListAdapter(Context context, int resId, ArrayList items) {
		super(context, resId, items);
		this.context = context;
		this.items = items;
	}
	
	/**
	 * contains() compares with equals(), so "iPad" and "ipad" still become two separate rows.
	 */
	public void addIfAbsent(String name) {
		if (!items.contains(name)) {
			super.add(name);
		}
	}
	
	@Override
	public void add(Object object) {
		// Any argument that is not a String throws ClassCastException here.
		addIfAbsent((String) object);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if (view == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(LayoutResources.device_row, null); 
		}
		
		String deviceName = (String) items.get(position);
		if (deviceName != null) {
			ImageView deviceIcon = (ImageView) view.findViewById(IdResources.device_icon);
			
			if (deviceIcon != null) {
	        	// Lower-casing with Locale.US makes the match ignore case: "Living Room iPad"
	        	// holds "ipad" and gets the mobile icon, while "Desktop" matches none of the four
	        	// words and gets the computer icon.
	        	if (deviceName.toLowerCase(Locale.US).contains("iphone") || deviceName.toLowerCase(Locale.US).contains("ipod") || deviceName.toLowerCase(Locale.US).contains("ipad") || deviceName.toLowerCase(Locale.US).contains("android")) {
	        		deviceIcon.setImageResource(DrawableResources.device_mobile);
	        	} else {
	        		deviceIcon.setImageResource(DrawableResources.device_computer);
	        	}
			}
			
            TextView nameText = (TextView) view.findViewById(IdResources.name); 
			
            if (nameText != null) {
            	 nameText.setText(deviceName);
            }
		}
			
		return view;
	}
}
