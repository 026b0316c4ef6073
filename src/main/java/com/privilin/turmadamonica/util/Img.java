package com.privilin.turmadamonica.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.privilin.turmadamonica.R;

import org.metalev.multitouch.controller.MultiTouchController.PositionAndScale;

/**
 * One picture on a PhotoSortrView panel: its place (centre and scale), the delete mark it shows
 * while selected, and the text field that a balloon carries.
 */
public class Img {
	public EditText textShare;
	public boolean deleteButton;
	public Bitmap bmpDelete;
	public float maxX, maxY;
	public int resId;
	public int imageId;
	public String type;
	/**
	 * While true, the next load places the picture in the middle of the panel.
	 */
	public boolean firstLoad;
	public float centerX, centerY;
	public float scaleX = 1, scaleY = 1;
	private float minX, minY, angle;
	private final int width, height;
	private final int panelWidth, panelHeight;
	private Drawable drawable;

	public Img(Context context, int resId, int imageId, Resources res, int panelWidth, int panelHeight,
			String type, boolean firstLoad) {
		this.resId = resId;
		this.imageId = imageId;
		this.panelWidth = panelWidth;
		this.panelHeight = panelHeight;
		this.type = type;
		this.firstLoad = firstLoad;
		Drawable d = res.getDrawable(resId);
		width = d.getIntrinsicWidth();
		height = d.getIntrinsicHeight();
		bmpDelete = BitmapFactory.decodeResource(res, R.drawable.delete_button_element);
		textShare = new EditText(context);
		textShare.setBackgroundColor(Color.TRANSPARENT);
		textShare.setTextColor(Color.BLACK);
		textShare.setGravity(Gravity.CENTER);
		textShare.setTextSize(20);
		textShare.setHint(firstLoad ? "ESCREVA AQUI" : "");
		textShare.setLayoutParams(new RelativeLayout.LayoutParams(width * 3 / 4,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void load(Resources res) {
		drawable = res.getDrawable(resId);
		if (firstLoad) {
			centerX = panelWidth / 2f;
			centerY = panelHeight / 2f;
			firstLoad = false;
		}
		bounds();
	}

	public void unload() {
		drawable = null;
	}

	private void bounds() {
		float w = width * scaleX / 2, h = height * scaleY / 2;
		minX = centerX - w;
		maxX = centerX + w;
		minY = centerY - h;
		maxY = centerY + h;
	}

	public void draw(Canvas canvas) {
		if (drawable == null) {
			return;
		}
		drawable.setBounds((int) minX, (int) minY, (int) maxX, (int) maxY);
		drawable.draw(canvas);
		if (deleteButton) {
			canvas.drawBitmap(bmpDelete, maxX - bmpDelete.getWidth(), maxY - bmpDelete.getHeight(), null);
		}
	}

	public boolean containsPoint(float x, float y) {
		return x >= minX && x <= maxX && y >= minY && y <= maxY;
	}

	/**
	 * Moves and scales the picture; a centre outside the panel is refused.
	 */
	public boolean setPos(PositionAndScale pos) {
		float x = pos.getXOff(), y = pos.getYOff();
		if (x < 0 || x > panelWidth || y < 0 || y > panelHeight) {
			return false;
		}
		centerX = x;
		centerY = y;
		scaleX = pos.getScaleX();
		scaleY = pos.getScaleY();
		angle = pos.getAngle();
		bounds();
		return true;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getAngle() {
		return angle;
	}

	public float getX() {
		return minX;
	}

	public float getY() {
		return minY;
	}

	public float getMinX() {
		return minX;
	}

	public float getMinY() {
		return minY;
	}

	public int getWidth() {
		return Math.round(width * scaleX);
	}

	public int getHeight() {
		return Math.round(height * scaleY);
	}
}
