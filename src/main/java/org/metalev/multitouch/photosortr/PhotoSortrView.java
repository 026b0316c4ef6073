/*
 * A custom Android view that draws a background drawable and a stack of Img objects, and lets a
 * MultiTouchController drag, scale and rotate them. Touch events go straight to the controller,
 * which calls back getDraggableObjectAtPoint, selectObject, getPositionAndScale and
 * setPositionAndScale to find, raise, read and move an image. The order of mImages is the drawing
 * order, and hit testing walks it backwards, so the last entry is both drawn on top and picked
 * first. Each image's textShare field lives in the owning activity's flipper page rather than in
 * this view, so adding, moving and removing images also updates that page.
 */
package org.metalev.multitouch.photosortr;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.privilin.turmadamonica.CriarTininhaActivity;
import com.privilin.turmadamonica.TininhaDoDiaActivity;
import com.privilin.turmadamonica.util.Img;

import java.util.ArrayList;

import org.metalev.multitouch.controller.MultiTouchController;
import org.metalev.multitouch.controller.MultiTouchController.MultiTouchObjectCanvas;
import org.metalev.multitouch.controller.MultiTouchController.PointInfo;
import org.metalev.multitouch.controller.MultiTouchController.PositionAndScale;

public class PhotoSortrView extends View implements
		MultiTouchObjectCanvas<Img> {

	/**
	 * -1 marks that no background has been set; deleteComic restores this value and bgid 0.
	 */
	public int bg = -1;
	public int bgid;
	Resources res;
	private Drawable drawable;
	/**
	 * Left, top, right and bottom of the background in view pixels, passed to setBounds in onDraw.
	 */
	private int bgIx;
	private int bgFx;
	private int bgIy;
	private int bgFy;
	public ArrayList<Img> mImages = new ArrayList<Img>();
	private MultiTouchController<Img> multiTouchController = new MultiTouchController<Img>(
			this);
	private PointInfo currTouchPoint = new PointInfo();

	/**
	 * Only bit 1 (value 2) is tested, so modes 0 and 1 both scale uniformly; see
	 * getPositionAndScale.
	 */
	private final static int UI_MODE_ROTATE = 0;
	private final static int UI_MODE_ANISOTROPIC_SCALE = 2;

	private boolean mShowDebugInfo = false;

	private int mUIMode = UI_MODE_ROTATE;

	private Paint mLinePaintTouchPointCircle = new Paint();
	/**
	 * The activity-taking constructors set exactly one of these; the XML constructors leave both
	 * null. mActivity2 being set turns off hit testing and selection.
	 */
	CriarTininhaActivity mActivity = null;
	TininhaDoDiaActivity mActivity2 = null;

	public PhotoSortrView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The chain reaches init before the activity field is stored.
	 */
	public PhotoSortrView(TininhaDoDiaActivity context) {
		this(context, null);
		mActivity2 = context;

	}

	public PhotoSortrView(CriarTininhaActivity context) {
		this(context, null);
		mActivity = context;
	}

	public PhotoSortrView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {

		res = context.getResources();
		mLinePaintTouchPointCircle.setColor(Color.YELLOW);
		mLinePaintTouchPointCircle.setStrokeWidth(5);
		mLinePaintTouchPointCircle.setStyle(Style.STROKE);
		mLinePaintTouchPointCircle.setAntiAlias(true);
	}

	/**
	 * Stretches the background from the origin to the given w by h, independent of the view's
	 * current size.
	 */
	public void setBackgroundView(int resId, int id, int w, int h) {

		this.bg = resId;
		this.bgid = id;
		drawable = res.getDrawable(resId);
		System.out.println(resId + "???" + id);
		System.out.println("MMM" + drawable.getIntrinsicWidth() + "--"
				+ drawable.getIntrinsicHeight());
		System.out.println("MMM" + getMeasuredWidth() + "--"
				+ getMeasuredHeight());

		bgIx = 0;
		bgIy = 0;
		bgFx = w;
		bgFy = h;

		invalidate();
	}

	/**
	 * Uses the view's laid-out size, which is 0 until layout has run.
	 */
	public void setBackground(int resId, int id) {

		this.bg = resId;
		this.bgid = id;
		drawable = res.getDrawable(resId);
		System.out.println(resId + "???" + id);
		System.out.println("MMM" + drawable.getIntrinsicWidth() + "--"
				+ drawable.getIntrinsicHeight());
		System.out.println("MMM" + getWidth() + "--" + getHeight());

		// A drawable narrower than the view is stretched to fill it.
		if (drawable.getIntrinsicWidth() < getWidth()) {
			bgIx = 0;
			bgIy = 0;
			bgFx = getWidth();
			bgFy = getHeight();
		} else {
			// Wider than the view: center horizontally
			bgIx = 0
					- ((drawable.getIntrinsicWidth() - getWidth()) / 2);

			// Equal widths also land here with a zero offset. For an intrinsic width of 1000 in a
			// 600 px view, the offset is 200, giving bounds -200..800; integer division drops one
			// pixel when the difference is odd. Height always matches the view.
			bgIy = 0;
			bgFx = (getWidth())
					+ ((drawable.getIntrinsicWidth() - getWidth()) / 2);

			bgFy = getHeight();
		}

		invalidate();
	}

	/**
	 * Requires mActivity. Each image's text field is removed from the flipper page at this view's
	 * index in comicsPhotoSorter, then the list and background are reset.
	 */
	public void deleteComic() {
		for (int i = mImages.size() - 1; i >= 0; i--) {
			Img im = mImages.get(i);
			((ViewGroup) mActivity.mFlipper.getChildAt(mActivity.comicsPhotoSorter.indexOf(this)))
					.removeView(im.textShare);
			invalidate();

		}
		mImages.clear();
		drawable = null;
		// -1 and 0 are the "no background" values the fields start with.
		bg = -1;
		bgid = 0;
		invalidate();

	}

	/**
	 * Reloads every image, not only new ones; pairs with unloadImages.
	 */
	public void loadImages(Context context) {
		Resources res = context.getResources();

		int n = mImages.size();

		for (int i = 0; i < n; i++) {
			Img img = mImages.get(i);
			img.load(res);
		}
	}

	/**
	 * Releases each image's resources; the printed centre and scale are unaffected by unloading.
	 */
	public void unloadImages() {
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			mImages.get(i).unload();
			System.out.println("position:" + mImages.get(i).getCenterX() + "-"
					+ mImages.get(i).getCenterY());
			System.out.println("scale:" + mImages.get(i).getScaleX() + "-"
					+ mImages.get(i).getScaleY());

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The background goes first, then images in list order, so later images cover earlier
		// ones, and debug marks go on top of everything.
		if (drawable != null) {
			drawable.setBounds(bgIx, bgIy, bgFx, bgFy);
			drawable.draw(canvas);
		}

		int n = mImages.size();

		for (int i = 0; i < n; i++) {
			Img img = mImages.get(i);

			img.draw(canvas);

		}

		if (mShowDebugInfo)
			drawMultitouchDebugMarks(canvas);

	}

	public void trackballClicked() {
		// Cycles 0, 1, 2, 0; only 2 enables anisotropic scaling.
		mUIMode = (mUIMode + 1) % 3;
		invalidate();
	}

	/**
	 * Show the current touch points and radius for debugging purposes.
	 * 
	 * @param canvas
	 */
	private void drawMultitouchDebugMarks(Canvas canvas) {
		if (currTouchPoint.isDown()) {
			float[] xs = currTouchPoint.getXs();
			float[] ys = currTouchPoint.getYs();
			float[] pressures = currTouchPoint.getPressures();
			// At most two points are marked. The radius grows with pressure, e.g. 0.5 gives 50 +
			// 40 = 90 px.
			int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);
			for (int i = 0; i < numPoints; i++)
				canvas.drawCircle(xs[i], ys[i],
						50.0f + pressures[i] * 80.0f,
						mLinePaintTouchPointCircle);
			if (numPoints == 2)
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1],
						mLinePaintTouchPointCircle);
		}
	}

	/**
	 * Pass touch events to the MT controller
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The controller's return value tells Android whether the event was consumed.
		return multiTouchController.onTouchEvent(event);
	}

	/**
	 * The image most recently raised to the top by selectObject.
	 */
	Img selectedImg;

	/**
	 * Return the topmost image under the point. If none is hit, deselect all
	 * images and hide the soft keyboard.
	 */
	public Img getDraggableObjectAtPoint(PointInfo pt) {
		// When mActivity2 is set, nothing is ever hit and null is returned, so no image can be
		// dragged.
		if (mActivity2 == null) {
			float x = pt.getX(), y = pt.getY();
			int n = mImages.size();
			// Searching from the end matches the draw order, so the visible top image wins where
			// images overlap.
			for (int i = n - 1; i >= 0; i--) {
				Img im = mImages.get(i);
				if (im.containsPoint(x, y)) {
					return im;
				}
			}
			// Reached only on a miss: every image drops its delete marker and text focus, and the
			// soft keyboard is hidden.
			for (int i = n - 1; i >= 0; i--) {
				Img im = mImages.get(i);

				im.deleteButton = false;

				im.textShare.clearFocus();

				InputMethodManager in;
				if (mActivity != null) {
					in = (InputMethodManager) mActivity.getSystemService(
							Context.INPUT_METHOD_SERVICE);
				} else
					in = (InputMethodManager) mActivity2.getSystemService(
							Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(im.textShare.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				invalidate();
			}
		}
		return null;
	}

	/**
	 * Like the miss case in getDraggableObjectAtPoint, but also blanks each text hint and leaves
	 * the keyboard alone.
	 */
	public void removeDeleteButton() {
		for (int i = 0; i < mImages.size(); i++) {
			Img im = mImages.get(i);

			im.deleteButton = false;
			im.textShare.setHint("");
			im.textShare.clearFocus();
			invalidate();
		}
	}

	/**
	 * Select an object for dragging. Called whenever an object is found to be
	 * under the point (non-null is returned by getDraggableObjectAtPoint()) and
	 * a drag operation is starting. Called with null when drag is stopping.
	 */
	public void selectObject(Img img, PointInfo touchPoint) {
		// Stored so drawMultitouchDebugMarks can show the latest touch.
		currTouchPoint.set(touchPoint);

		if (img != null && mActivity2 == null) {

			// Clears every delete marker so at most one image shows it afterwards.
			for (int i = mImages.size() - 1; i >= 0; i--) {
				mImages.get(i).deleteButton = false;
				invalidate();
			}

			// Touch on the delete button corner removes the image
			if (touchPoint.getX() >= (img.maxX - img.bmpDelete.getWidth())
					&& touchPoint.getY() >= (img.maxY - img.bmpDelete.getHeight())) {

				// The corner is a bmpDelete-sized area ending at maxX and maxY, e.g. maxX 300 with
				// a 40 px icon needs x >= 260. The text field is removed from the page at
				// currentComic.
				mImages.remove(img);
				((ViewGroup) mActivity.mFlipper.getChildAt(mActivity.currentComic))
						.removeView(img.textShare);

			} else {
				img.deleteButton = true;
				selectedImg = img;

				// Moving the image to the end draws it on top and makes it the first candidate for
				// later hits.
				mImages.remove(selectedImg);
				mImages.add(selectedImg);
			}
		}
		System.out.println("DEL1:");
		invalidate();
	}

	/**
	 * Get the current position and scale of the selected image. Called whenever
	 * a drag starts or is reset.
	 */
	public void getPositionAndScale(Img img,
			PositionAndScale objPosAndScaleOut) {
		// Mode 2 gives 2 & 2 != 0, so the separate x and y scales are used. Modes 0 and 1 use the
		// mean of the two as a uniform scale. The rotation flag is always passed as false.
		objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(),
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
				(img.getScaleX() + img.getScaleY()) / 2,
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, img.getScaleX(),
				img.getScaleY(), false, img.getAngle());
	}

	/**
	 * Set the position and scale of the dragged/stretched image.
	 */
	public boolean setPositionAndScale(Img img,
			PositionAndScale newImgPosAndScale, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		// If setPos rejects the change, nothing is redrawn, the text stays put and the controller
		// receives false.
		boolean ok = img.setPos(newImgPosAndScale);
		System.out.println("ok" + ok);
		if (ok) {
			invalidate();

			// setX and setY exist from API 11. Older versions place the text by margins, which
			// only apply inside a RelativeLayout parent. The text sits an eighth of the image size
			// inside its corner, e.g. x 100 and width 240 give 130.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				img.textShare.setX(img.getX() + img.getWidth() / 8);

				img.textShare.setY(img.getY() + img.getHeight() / 8);

			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				params.leftMargin = (int) (img.getX() + img.getWidth() / 8);
				params.topMargin = (int) (img.getY() + img.getHeight() / 8);

				img.textShare.setLayoutParams(params);

			}

		}
		return ok;
	}

	/**
	 * Reloads all images, then places and attaches the new image's text field only for type
	 * "baloes", adding it to the activity's page at currentComic.
	 */
	public void addImage(Img img) {

		mImages.add(img);
		// The two branches are the same except for which activity supplies the context and the
		// flipper.
		if (mActivity != null) {
			loadImages(mActivity);
			invalidate();
			// The image just appended, since add puts it last.
			img = mImages.get(mImages.size() - 1);

			if (img.type.equals("baloes")) {
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {

					img.textShare.setX(img.getX() + img.getWidth() / 8);

					img.textShare.setY(img.getY() + img.getHeight() / 8);
				} else {

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

					params.leftMargin = (int) (img.getX() + img.getWidth() / 8);
					params.topMargin = (int) (img.getY() + img.getHeight() / 8);

					img.textShare.setLayoutParams(params);

				}
				((ViewGroup) mActivity.mFlipper.getChildAt(mActivity.currentComic))
						.addView(img.textShare);
			}
		} else {
			loadImages(mActivity2);
			invalidate();
			img = mImages.get(mImages.size() - 1);

			if (img.type.equals("baloes")) {
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {

					img.textShare.setX(img.getX() + img.getWidth() / 8);

					img.textShare.setY(img.getY() + img.getHeight() / 8);
				} else {

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

					params.leftMargin = (int) (img.getX() + img.getWidth() / 8);
					params.topMargin = (int) (img.getY() + img.getHeight() / 8);

					img.textShare.setLayoutParams(params);

				}
				((ViewGroup) mActivity2.mFlipper.getChildAt(mActivity2.currentComic))
						.addView(img.textShare);
			}
		}
	}

}
