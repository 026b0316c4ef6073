package net.londatiga.android;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * One choice of a QuickAction: an icon or title, with the id and resource it stands for. A strip
 * listed in the viewer also carries its author, date, record and panel paths.
 */
public class ActionItem {
	private final int actionId;
	private final String title;
	private final Drawable icon;
	private final int resId;
	public String autor = "";
	public String autor_date = "";
	public String linea = "";
	public ArrayList<String> fotos = new ArrayList<String>();

	public ActionItem(int actionId, String title, Drawable icon, int resId) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
		this.resId = resId;
	}

	public int getActionId() {
		return actionId;
	}

	public int getResId() {
		return resId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
