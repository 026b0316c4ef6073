/*
 * Builds a comic strip of up to four panels: each panel is a PhotoSortrView placed in one child of
 * a CustomViewFlipper, and the arrow buttons page between them while the toolbar is refilled with
 * that panel's own element buttons. Once the flipper is first laid out, LoadPaquetes creates those
 * buttons, four per category and one bound to each panel, drawing paid categories as unlocked or
 * locked from the last billing inventory. Saving renders every panel that has a background to
 * JPEG, appends a record to a private text file and stitches the panels into one framed image.
 * Sharing first makes sure a Facebook session is open; each login callback that sees a pending
 * share starts SaveTirinha, which sends a JSON description of the panels to the server off the UI
 * thread, then saves and posts the stitched image. Billing results arrive through three listeners
 * that update globalInventory, the ad banner, the toolbar and the paid category buttons.
 */
package com.privilin.turmadamonica;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.privilin.turmadamonica.util.AppConfirm;
import com.privilin.turmadamonica.util.AppConfirmConnect;
import com.privilin.turmadamonica.util.AppConfirmDelete;
import com.privilin.turmadamonica.util.AppConfirmSquare;
import com.privilin.turmadamonica.util.AppConfirmTirinhaFree;
import com.privilin.turmadamonica.util.Constants;
import com.privilin.turmadamonica.util.CustomViewFlipper;
import com.privilin.turmadamonica.util.IabHelper;
import com.privilin.turmadamonica.util.IabResult;
import com.privilin.turmadamonica.util.Inventory;
import com.privilin.turmadamonica.util.JSONParser;
import com.privilin.turmadamonica.util.Paquetes;
import com.privilin.turmadamonica.util.Purchase;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.metalev.multitouch.photosortr.PhotoSortrView;

public class  CriarTininhaActivity extends Activity implements View.OnClickListener{
	
	public final static int RC_REQUEST = 10002;
	static final String TAG = "TurmaDaMonica";

	private ProgressDialog mProgessDialog;
	/**
	 * Set to true by publishStory when the session lacks publish permission, just before it asks
	 * for that permission.
	 */
	private boolean pendingPublishReauthorization = false;
	/**
	 * Author name taken from the Graph user in each login callback; it stays empty until one of
	 * them succeeds, and it goes into both the server request and the photo caption.
	 */
	private String autor="";
	/**
	 * Set to the current day as dd/MM/yyyy by saveComicStrip, so the caption built in publishStory
	 * uses the date of the save that ran just before it.
	 */
	private String autor_date="";
	/**
	 * Filled as an empty string plus the user's email map entry, so an account with no email entry
	 * yields the text "null" rather than an empty string.
	 */
	private String autor_email="";
	/**
	 * Path of the stitched JPEG returned by appendImages; publishStory decodes it for upload. It
	 * keeps its previous value when a save writes no panels.
	 */
	String facebookimage="";
	private static final String PENDING_PUBLISH_KEY="pendingPublishReauthorization";
	private static final List<String> PERMISSIONS_ALL = Arrays.asList("email","publish_actions");
	/**
	 * Read permission used when connectFacebook opens a new session; publish permission is
	 * requested separately in publishStory, only when a post is about to be made.
	 */
	private static final List<String> PERMISSIONS_READ = Arrays.asList("email");
	private static final List<String> PERMISSIONS_PUBLISH = Arrays.asList("publish_actions");
	//VARIABLES
	private 	CriarTininhaActivity mActivity;
	private ImageButton btMusic;
	/**
	 * Music player; a new one is created on each resume or toggle-on, and it is released in
	 * onPause, onDestroy or on toggle-off.
	 */
	MediaPlayer mp;
	private ImageButton btMenu;
	private Context mContext;
	/**
	 * Flipper whose first four children each host one panel canvas; its viewWidth and viewHeight
	 * are read once, after the first layout pass.
	 */
	public CustomViewFlipper mFlipper;
	/**
	 * Toolbar showing the current panel's category buttons; it is hidden while a panel is locked
	 * behind login or purchase.
	 */
	public LinearLayout listObjects;
	/**
	 * The four panel canvases; index i lives in flipper child i and is the panel shown when
	 * currentComic equals i.
	 */
	public ArrayList<PhotoSortrView> comicsPhotoSorter= new ArrayList<PhotoSortrView>();
	/**
	 * Index of the visible panel, 0 to 3, moved by the arrow buttons in step with showNext and
	 * showPrevious.
	 */
	public int currentComic=0;
	private RelativeLayout banners;
	/**
	 * Each category list below is filled by LoadPaquetes with exactly four buttons, where index i
	 * places elements on panel i. onClick shows entry currentComic of every list, so all lists
	 * must keep that length and order.
	 */
	public ArrayList<ImageButton> arrbg= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> arrbaloes= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> monicafree= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> onomatopeias= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> torcer= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> turma= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> copa1= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> copa2= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> copa3= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> princesas= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> cebolinhafree= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> cascaofree= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> magalifree= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> chicofree= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> objetosfree= new ArrayList<ImageButton>();
	/**
	 * Paid categories: their buttons start with an off selector unless the inventory shows the
	 * matching SKU or SKU_PREMIUM_ALL, and mPurchaseFinishedListener switches all four buttons to
	 * the unlocked selector after a purchase.
	 */
	public ArrayList<ImageButton> anospago= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> premium1pago= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> premium2pago= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> premium3pago= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> premium4pago= new ArrayList<ImageButton>();
	public ArrayList<ImageButton> premium5pago= new ArrayList<ImageButton>();
	/**
	 * Flipper size captured once in the first layout callback and passed to every
	 * Paquetes.ShowElements call; both stay 0 until then.
	 */
	int canvasW=0,canvasH=0;
	/**
	 * Guards the layout listener so LoadPaquetes starts only once, although the listener stays
	 * registered and fires again on every later layout pass.
	 */
	boolean first_time=true;
	/**
	 * Drawable to restore when the music button is released, chosen at touch-down from the
	 * button's selected state.
	 */
	int assetSeleted=0;
	public ImageButton btnPrevComic,btnNextComic;
	public ImageButton ImageButtonDelete,ImageButtonSave,ImageButtonShare;
	public IabHelper mHelper;
	/**
	 * Null until the first inventory query succeeds. Every read is wrapped in a try that catches
	 * Exception, so a null inventory counts as owning nothing: paid buttons get off drawables and
	 * panel 3 offers the purchase dialog.
	 */
	public Inventory globalInventory=null;
	/**
	 * Both flags must be true for any login callback to start SaveTirinha; the share button sets
	 * both, and is_sharing goes back to false only after a successful post.
	 */
	public boolean sharecomic=true;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    public boolean is_sharing=false;
    
	public void call(Session session, SessionState state,
			Exception exception) {
		}
	/**
	 * Passed to the OpenRequest in connectFacebook, so state changes of a freshly opened session
	 * reach onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {
	        onSessionStateChange(session, state, exception);
	    }
	};
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity=this;
		// This preferences file holds play_music (default true) and is_facebook (default false);
		// the editor is kept for the activity's lifetime and committed after each change.
		prefs = getSharedPreferences("TurmaDaMonica",MODE_PRIVATE);
		editor = prefs.edit();
		// Has to come before setContentView, which the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_criartirinha_screen);
		mContext=this;
		
		
		mFlipper = (CustomViewFlipper) findViewById(R.id.viewFlipper1Can);
		banners=(RelativeLayout) findViewById(R.id.relativeLayout2);
		
		// Each canvas is added to the flipper child of the same index, so the layout must supply
		// at least four ViewGroup children, otherwise the cast or addView fails.
		PhotoSortrView hm1= new PhotoSortrView(this);
		comicsPhotoSorter.add(hm1);
		((ViewGroup)mFlipper.getChildAt(0)).addView(this.comicsPhotoSorter.get(0));   
		
		PhotoSortrView hm2= new PhotoSortrView(this);
		comicsPhotoSorter.add(hm2);
		((ViewGroup)mFlipper.getChildAt(1)).addView(this.comicsPhotoSorter.get(1)); 
		
		PhotoSortrView hm3= new PhotoSortrView(this);
		comicsPhotoSorter.add(hm3);
		((ViewGroup)mFlipper.getChildAt(2)).addView(this.comicsPhotoSorter.get(2)); 
		
		PhotoSortrView hm4= new PhotoSortrView(this);
		comicsPhotoSorter.add(hm4);
		((ViewGroup)mFlipper.getChildAt(3)).addView(this.comicsPhotoSorter.get(3)); 
		
		listObjects = (LinearLayout) findViewById(R.id.listObjects);		
		ImageButtonDelete=(ImageButton)findViewById(R.id.ImageButtonDelete);
		ImageButtonDelete.setOnClickListener(this);
		ImageButtonSave=(ImageButton)findViewById(R.id.ImageButtonSave);
		ImageButtonSave.setOnClickListener(this);
		ImageButtonShare=(ImageButton)findViewById(R.id.btnClose);
		ImageButtonShare.setOnClickListener(this);
		// An AlphaAnimation from 0.45 to 0.45 with fill-after holds the view at 45% opacity after
		// it runs; it is the dimmed look used for every disabled button here. The previous arrow
		// and the share, save and delete buttons start disabled and dimmed, since panel 0 is shown
		// first and nothing has been placed yet.
		float alpha=.45f;
		AlphaAnimation alphaUp = new AlphaAnimation(alpha, alpha);
		alphaUp.setFillAfter(true);
		btnNextComic=(ImageButton)findViewById(R.id.ImageButtonRight);
		btnPrevComic=(ImageButton)findViewById(R.id.ImageButtonLeft);
		btnNextComic.setOnClickListener(this);
		btnPrevComic.setOnClickListener(this);
		btnPrevComic.setEnabled(false);
		btnPrevComic.startAnimation(alphaUp);
		ImageButtonShare.setEnabled(false);
		ImageButtonShare.startAnimation(alphaUp);
		ImageButtonSave.setEnabled(false);
		ImageButtonSave.startAnimation(alphaUp);
		ImageButtonDelete.setEnabled(false);
		ImageButtonDelete.startAnimation(alphaUp);
   		
    		btMusic = (ImageButton) findViewById(R.id.btMusic);
    		btMusic.setOnClickListener(this);

    		// Shows the pressed artwork on touch-down matching the current state and restores the
    		// plain artwork on release. Returning false lets the event go on to onClick, which
    		// then flips the selected state and sets the final image.
    		btMusic.setOnTouchListener(new View.OnTouchListener(){

    			public boolean onTouch(View v, MotionEvent event) {
    				if (event.getAction() == MotionEvent.ACTION_DOWN){
    					if(btMusic.isSelected()){
    						btMusic.setImageResource(R.drawable.btsomligado_selected);
    						assetSeleted=R.drawable.btsomligado;
    					}else{
    						btMusic.setImageResource(R.drawable.btsomdesligado_selected);	
    						assetSeleted=R.drawable.btsomdesligado;
    					}
    				} if (event.getAction() == MotionEvent.ACTION_UP){
    					btMusic.setImageResource(assetSeleted);
    				}
    				return false;
    			}

    		});

    		btMenu = (ImageButton) findViewById(R.id.btMenu);
    		btMenu.setOnClickListener(this);
		
		// Canvas size is only known after layout, so building the buttons waits for the first
		// global layout pass of the flipper.
		ViewTreeObserver vto = mFlipper.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
		@Override 
		public void onGlobalLayout() { 
			if(first_time){
				first_time=false;
				canvasW=mFlipper.viewWidth;
				canvasH=mFlipper.viewHeight;
				System.out.println("AFUERA1:"+canvasW+"-"+canvasH);
			    // Runs in the background; LoadPaquetes fills the category lists and then the
			    // toolbar for panel 0.
			    LoadPaquetes background_encoder=new LoadPaquetes();
			    background_encoder.execute();	
			}
		} 
		});	 
		
	Log.d(TAG, "Creating IAB helper.");
	System.out.println("Creating IAB helper.");
	// Billing setup is asynchronous: on success mGotInventoryListener receives the inventory, a
	// failed setup is only logged, and any exception thrown by startSetup is dropped.
	mHelper = new IabHelper(this, Constants.PUBLIC_KEY);
	mHelper.enableDebugLogging(false);
		Log.d(TAG, "Starting setup.");
		try{
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");
					if (!result.isSuccess()) {
						complain("Problem setting up in-app billing: " + result);
						return;
					}
					// Have we been disposed of in the meantime? If so, quit.
					if (mHelper == null) return;
					// IAB is fully set up. Now, let's get an inventory of stuff we own.
					Log.d(TAG, "Setup successful. Querying inventory.");
					mHelper.queryInventoryAsync(mGotInventoryListener);
			
				}
			});	
		}catch(Exception eee){
		}

	// Separate preferences file whose firsttime flag is cleared right after the dialog is shown,
	// so the message appears on the first opening only.
	SharedPreferences prefs1 = getSharedPreferences("turma_firsttime", Context.MODE_PRIVATE);
    boolean firsttime = prefs1.getBoolean("firsttime", true);
    if (firsttime) {
    	String mensaje="O TERCEIRO QUADRINHO DO APP AGORA \u00c9 GR\u00c1TIS! APROVEITE!";
		AppConfirmTirinhaFree.app_launched(mContext,mensaje);
	  
	    SharedPreferences.Editor editor = prefs1.edit();
	    editor.putBoolean("firsttime", false);
	    editor.commit();
    }		
	}	

	// Called when a purchase flow finishes
	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	// Runs when a purchase flow ends; a failure is only logged. SKU_ADS hides the banner area, and
	// each premium SKU swaps all four buttons of its category to the unlocked selector, which
	// requires LoadPaquetes to have filled the lists first. Other SKUs change nothing in this
	// listener.
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
		// if we were disposed of in the meantime, quit.
		if (mHelper == null) return;
		if (result.isFailure()) {
			complain("Error purchasing: " + result);
			return;
		}
		Log.d(TAG, "Purchase successful.");
		if (purchase.getSku().equals(Constants.SKU_ADS)) {
			banners.setVisibility(View.GONE);
		} else if (purchase.getSku().equals(Constants.SKU_PREMIUM_50)) {
			anospago.get(0).setBackgroundResource(R.drawable.selector_bt_obj_50anos);
			anospago.get(1).setBackgroundResource(R.drawable.selector_bt_obj_50anos);
			anospago.get(2).setBackgroundResource(R.drawable.selector_bt_obj_50anos);
			anospago.get(3).setBackgroundResource(R.drawable.selector_bt_obj_50anos);
		} else if (purchase.getSku().equals(Constants.SKU_PREMIUM_1)) {
			premium1pago.get(0).setBackgroundResource(R.drawable.selector_bt_obj_premium1);
			premium1pago.get(1).setBackgroundResource(R.drawable.selector_bt_obj_premium1);
			premium1pago.get(2).setBackgroundResource(R.drawable.selector_bt_obj_premium1);
			premium1pago.get(3).setBackgroundResource(R.drawable.selector_bt_obj_premium1);
		} else if (purchase.getSku().equals(Constants.SKU_PREMIUM_2)) {
			premium2pago.get(0).setBackgroundResource(R.drawable.selector_bt_obj_premium2);
			premium2pago.get(1).setBackgroundResource(R.drawable.selector_bt_obj_premium2);
			premium2pago.get(2).setBackgroundResource(R.drawable.selector_bt_obj_premium2);
			premium2pago.get(3).setBackgroundResource(R.drawable.selector_bt_obj_premium2);
		} else if (purchase.getSku().equals(Constants.SKU_PREMIUM_3)) {
			premium3pago.get(0).setBackgroundResource(R.drawable.selector_bt_obj_premium3);
			premium3pago.get(1).setBackgroundResource(R.drawable.selector_bt_obj_premium3);
			premium3pago.get(2).setBackgroundResource(R.drawable.selector_bt_obj_premium3);
			premium3pago.get(3).setBackgroundResource(R.drawable.selector_bt_obj_premium3);
		} else if (purchase.getSku().equals(Constants.SKU_PREMIUM_4)) {
			premium4pago.get(0).setBackgroundResource(R.drawable.selector_bt_obj_premium4);
			premium4pago.get(1).setBackgroundResource(R.drawable.selector_bt_obj_premium4);
			premium4pago.get(2).setBackgroundResource(R.drawable.selector_bt_obj_premium4);
			premium4pago.get(3).setBackgroundResource(R.drawable.selector_bt_obj_premium4);
		} else if (purchase.getSku().equals(Constants.SKU_PREMIUM_5)) {
			premium5pago.get(0).setBackgroundResource(R.drawable.selector_bt_obj_premium5);
			premium5pago.get(1).setBackgroundResource(R.drawable.selector_bt_obj_premium5);
			premium5pago.get(2).setBackgroundResource(R.drawable.selector_bt_obj_premium5);
			premium5pago.get(3).setBackgroundResource(R.drawable.selector_bt_obj_premium5);
		}
	}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	// Only logs the outcome of a consumption; it changes no state and grants nothing.
	public void onConsumeFinished(Purchase purchase, IabResult result) {
	Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
		// if we were disposed of in the meantime, quit.
		if (mHelper == null) return;
		
		if (result.isSuccess()) {
			Log.d(TAG, "Consumption successful. Provisioning.");
		}
		else {
			complain("Error while consuming: " + result);
		}
		Log.d(TAG, "End consumption flow.");
	}
	};
	
	  // Listener that's called when we finish querying the items and subscriptions we own
	  IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	  	// Runs after setup and after each onResume query. It stores the inventory for later
	  	// checks, hides the banner when SKU_ADS is owned and shows the toolbar when either square
	  	// SKU is owned. LoadPaquetes reads globalInventory once, so buttons built before the first
	  	// result arrives keep their off drawables until a purchase updates them.
	  	public void onQueryInventoryFinished(IabResult result,
	  		Inventory inventory) {
	  		Log.d(TAG, "Query inventory finished.");
	  		    		
	  		// Have we been disposed of in the meantime? If so, quit.
	  		if (mHelper == null) return;
	  		// Is it a failure?
	  		if (result.isFailure()) {
	  			complain("Failed to query inventory: " + result);
	  			return;
	  		}
	  		Log.d(TAG, "Query inventory was successful.");
	  		globalInventory=inventory;
	  		Purchase ads = inventory.getPurchase(Constants.SKU_ADS);
	  		if (ads != null) {
	  			Log.d(TAG, "Tenemos Ads");
	  			banners.setVisibility(View.GONE);	
	  		}
	  		if (inventory.getPurchase(Constants.SKU_SQUARE3) != null) {
	  			listObjects.setVisibility(View.VISIBLE);
	  		} else if (inventory.getPurchase(Constants.SKU_SQUARE4) != null) {
	  			listObjects.setVisibility(View.VISIBLE);
	  		}
	  	}
	  };	
 	 @Override  
 	 protected void onDestroy() {  
 	     super.onDestroy();
 	     try{
 	    if (mHelper != null) {
 	    	 mHelper.dispose();
 	    	 mHelper = null;
 	     }
 	     }catch(Exception eee){
 	    	 
 	     }
 	     if(mp!=null){
 	    	mp.release(); 
 	     }
		    comicsPhotoSorter=null;
		    arrbg=null;
		    arrbaloes=null;
		    monicafree=null;
		    onomatopeias=null;
		    torcer=null;
		    turma=null;
		    copa1=null;
		    copa2=null;
		    copa3=null;
		    princesas=null;
		    cebolinhafree=null;
		    cascaofree=null;
		    magalifree=null;
		    chicofree=null;
		    objetosfree=null;
		    anospago=null;
		    premium1pago=null;
		    premium2pago=null;
		    premium3pago=null;
		    premium4pago=null;
		    premium5pago=null;
		    mActivity=null;	     
 	     System.gc();
 	 }  

	@Override 
	protected void onResume() {
	  //Refresh the purchases from the store
		try{
	  	// Refreshes purchases on every resume, so a purchase completed elsewhere shows up here; an
	  	// IllegalStateException from the helper is ignored.
	  	if(mHelper!=null){
	  		 mHelper.queryInventoryAsync(mGotInventoryListener);
	  	}
		}catch(IllegalStateException e){
			
		}
  		// A new looping player is made on each resume because onPause releases the previous one;
  		// with play_music false the button just shows the off state.
  		boolean play_music = prefs.getBoolean("play_music", true);
        if(play_music){
        	btMusic.setSelected(true);
        	mp = MediaPlayer.create(this, R.raw.cebolin);
    		mp.setLooping(true);
    		mp.start();
    	}else{
    		btMusic.setSelected(false);
    	
    	}
		super.onResume();  
		// Image loading is paired with unloadImages in onPause, so panel bitmaps are loaded only
		// while the activity is in the foreground.
		for(int i=0;i<comicsPhotoSorter.size();i++){
			comicsPhotoSorter.get(i).loadImages(this);
		}
	}

	@Override 
	protected void onPause() {
		// Releases the player started in onResume or by the music button.
		if(mp!=null){
			mp.release();	
		}
		super.onPause();
		for(int i=0;i<comicsPhotoSorter.size();i++){
			comicsPhotoSorter.get(i).unloadImages();
		}
	}

	/**
	 * Places s to the right of c on a new ARGB_8888 bitmap, with the height taken from c. Example:
	 * two 400x300 panels give an 800x300 result with s drawn at x=400.
	 */
	public Bitmap combine2Images(Bitmap c, Bitmap s) {
	    Bitmap cs = null;
	 
	    int width, height = 0;
	 
	    if(c.getWidth() > s.getWidth()) {
	      width = c.getWidth()+s.getWidth();
	      height = c.getHeight();
	    } else {
	      width = s.getWidth()+s.getWidth();
	      height = c.getHeight();
	    }
	 
	    cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	 
	    Canvas comboImage = new Canvas(cs);
	    
	    comboImage.drawBitmap(c, 0f, 0f, null);
	    comboImage.drawBitmap(s, c.getWidth(), 0f, null);
	    return cs;
	  }

	  /**
	   * Draws a 2x2 grid: c top-left, s top-right, j bottom-left and l bottom-right, with the
	   * second row starting at c's height and the second column at c's width. Example: four
	   * 400x300 panels give an 800x600 bitmap, with l drawn at (400, 300).
	   */
	  public Bitmap combine3Images(Bitmap c, Bitmap s,Bitmap j,Bitmap l) {
		    Bitmap cs = null;
		 
		    int width, height = 0;
		 
		    if(c.getWidth() > s.getWidth()) {
		      width = c.getWidth()+s.getWidth();
		      height = c.getHeight()+j.getHeight();
		    } else {
		      width = s.getWidth()+s.getWidth();
		      height = c.getHeight()+j.getHeight();
		    }
		 
		    cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		    Canvas comboImage = new Canvas(cs);
		    comboImage.drawBitmap(c, 0f, 0f, null);
		    comboImage.drawBitmap(s, c.getWidth(), 0f, null);
		    comboImage.drawBitmap(j, 0f, c.getHeight(), null);
		    comboImage.drawBitmap(l, c.getWidth(), c.getHeight(), null);
		    return cs;
		  }
		  
	/**
	 * Returns the turmadamonica/tirinha folder on external storage when it is mounted, else the
	 * app's cache dir; it creates nothing, so callers run mkdirs.
	 */
	public File getDir(Context context) { 
		File dir = null; 
		    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		    { 
		        dir = new File(android.os.Environment.getExternalStorageDirectory(),"/turmadamonica/tirinha"); 
		    } 
		    else 
		    { 
		       dir = context.getCacheDir(); 
		    } 
		return dir;
	}	  
	
	/**
	 * Frames every bitmap in place, stamps the signature on the last one, combines the list by its
	 * size and writes the result as JPEG quality 100 to t1/facebook.jpg under getDir, replacing
	 * the previous file. It expects one to four bitmaps; an empty list fails at get(0). The path
	 * is returned even when writing failed, and publishStory then finds no decodable file.
	 */
	public String appendImages(ArrayList<Bitmap> bitmaplist)
	{
		Bitmap new_image = null, firstImage = null, secondImage = null;
		
		for(int i=0;i<bitmaplist.size();i++){
			new_image=bitmaplist.get(i);
			Canvas c = new Canvas(new_image);
			Paint p = new Paint();
		    p.setColor(Color.WHITE);
		    p.setStrokeWidth(10);
		    // A 10 px white stroke centred on each edge leaves about 5 px of white inside the
		    // bitmap; the 2 px black lines are then drawn 6 px in, just inside that white border.
		    c.drawLine(0, 0, new_image.getWidth(), 0, p);
		    c.drawLine(0, 0, 0, new_image.getHeight(), p);
		    c.drawLine(new_image.getWidth(), 0, new_image.getWidth(), new_image.getHeight(), p);
		    c.drawLine(0, new_image.getHeight(), new_image.getWidth(), new_image.getHeight(), p);
		    
		    Paint p1 = new Paint();
		    p1.setColor(Color.BLACK);
		    p1.setStrokeWidth(2);
		    c.drawLine(6, 6, new_image.getWidth()-6, 6, p1);
		    c.drawLine(6, 6, 6, new_image.getHeight()-6, p1);
		    c.drawLine(new_image.getWidth()-6, 6, new_image.getWidth()-6, new_image.getHeight()-6, p1);
		    c.drawLine(6, new_image.getHeight()-6, new_image.getWidth()-6, new_image.getHeight()-6, p1);
		        	        
			// Only the last bitmap gets the signature, scaled to a quarter of its width at a
			// 266:26 aspect ratio and placed 12 px from the bottom-right corner. Example: an 800
			// px wide panel gives 200 x 19, since 200*26/266 is 19 with integer division.
			if (i==bitmaplist.size()-1){
					int temp_w=new_image.getWidth()/4;
					int temp_h=(temp_w*26)/266;
	   				Bitmap bbicon = BitmapFactory.decodeResource(getResources(), R.drawable.signature);
	   				bbicon = Bitmap.createScaledBitmap(bbicon, temp_w, temp_h, false);
	   				c.drawBitmap(bbicon,new_image.getWidth()-bbicon.getWidth()-12,new_image.getHeight()-bbicon.getHeight()-12, null);
			}
		}
		int full_width=0;
		int full_height=0;
		Bitmap tmpbitmap=bitmaplist.get(0);
		full_width=tmpbitmap.getWidth();
		full_height=tmpbitmap.getHeight();
		// One bitmap stays as is, two sit side by side, and four form a 2x2 grid. With three, a
		// bundled filler image scaled to the first panel's size takes the top-left cell and the
		// three panels fill the remaining cells in list order.
		if(bitmaplist.size()==1){
			new_image = bitmaplist.get(0);
		}else if(bitmaplist.size()==2){
			firstImage=bitmaplist.get(0);
	        secondImage=bitmaplist.get(1);			
			new_image = combine2Images(firstImage, secondImage);
		}else if(bitmaplist.size()==3){
			Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.cuartatirinha);
			temp = Bitmap.createScaledBitmap(temp, bitmaplist.get(0).getWidth(),bitmaplist.get(0).getHeight(), false);
			new_image = combine3Images(temp,bitmaplist.get(0),bitmaplist.get(1),bitmaplist.get(2));
		}else if(bitmaplist.size()==4){
			new_image = combine3Images(bitmaplist.get(0),bitmaplist.get(1),bitmaplist.get(2),bitmaplist.get(3));
		}
		
		File root = getDir(this.getApplicationContext());
		File fileDir = new File(root.getAbsolutePath() + "/t1"); 
		fileDir.mkdirs(); 
		String replaceRoot = File.separator;
	    
	    String piece = replaceRoot+"/turmadamonica/tirinha/"+"facebook.jpg";
	    final File imagefile = new File(fileDir, "facebook.jpg");
	    
	    try
	    {
	        final FileOutputStream fos = new FileOutputStream(imagefile);
	        new_image.compress(Bitmap.CompressFormat.JPEG, 100, fos);        
	        fos.flush();
	        fos.close();
	    }
	    catch (Exception e)
	    {
	        Log.e("Error in File append", e.getMessage());
	    }
	    
	    return imagefile.getPath();
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
    	System.out.println("onActivityResult");
    	Log.d(TAG,"onActivityResult(" + requestCode + "," + resultCode + "," + data);
		   if (mHelper == null) return;		    	
			// Pass on the activity result to the helper for handling
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			 	    super.onActivityResult(requestCode, resultCode, data);
				 	if(Session.getActiveSession()!=null){
				 		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
					}
				 	Session currentSession = Session.getActiveSession();
				 	if (currentSession == null || currentSession.getState().isClosed()) {
				        currentSession = new Session.Builder(mContext).build();
				        Session.setActiveSession(currentSession);
				    }
				 	if(currentSession.isOpened()){
					    Session.openActiveSession(this, true, new Session.StatusCallback() {
					        // callback when session changes state
					          @Override  
					           public void call(final Session session, SessionState state, Exception exception) {
					        	  
					              if (session.isOpened()) {
					            	  Request.executeMeRequestAsync(session,
					                      new Request.GraphUserCallback() {
					                        @Override  
					                        public void onCompleted(GraphUser user, Response response) {
					                          if (user != null) {
					                        	  System.out.println("onActivityResult-Hello " + user.getName() + "!");
					                        	  autor=user.getName();
						      	        		  editor.putBoolean("is_facebook", true);
						      	        		  editor.commit();
						      	        		  System.out.println(sharecomic+":onActivityResult-Hello:"+is_sharing + "!");
						      	                  autor_email=""+user.asMap().get("email");
						      	                  if(sharecomic==true && is_sharing==true){
						      	                	    SaveTirinha saveT=new SaveTirinha();
						      	                      	saveT.execute();
						      	                  }
		      		                        	  listObjects.setVisibility(View.VISIBLE);
					                          }
					                        }
					                      });
					            	}
					            }
					        });
					} 
		    } else {
		        Log.d(TAG, "onActivityResult handled by IABUtil.");
		    }    
    }
	
	 /**
	  * True when every entry of subset is found in superset; an empty subset gives true.
	  */
	 private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
	        for (String string : subset) {
	            if (!superset.contains(string)) {
	                return false;
	            }
	        }
	        return true;
	    }
	 /**
	  * Posts the stitched image to the user's photos. Without publish permission it only asks for
	  * it and returns: the dialog is dismissed, is_sharing stays true, and the post happens on a
	  * later SaveTirinha run started by a login callback that finds the session open.
	  */
	 private void publishStory() {
	        Session session = Session.getActiveSession();

	        if (session != null){
	           // Check for publish permissions    
	            List<String> permissions = session.getPermissions();
	            if (!isSubsetOf(PERMISSIONS_PUBLISH, permissions)){
	                pendingPublishReauthorization = true;
	                Session.NewPermissionsRequest newPermissionsRequest = new Session
	                        .NewPermissionsRequest(this, PERMISSIONS_PUBLISH);
	                session.addCallback(new Session.StatusCallback() {
	                	@Override
	                	public void call(Session session, SessionState state,Exception exception) {
                	    }
	                	});
	                // The share dialog is closed before the permission screen appears; the later
	                // SaveTirinha run that posts does not open a new one.
	                mProgessDialog.dismiss();
	                session.requestNewPublishPermissions(newPermissionsRequest);	                
	                return;
	           }
	            else{
	            	System.out.println("YAAA");
	            	// Decodes the file written by appendImages and re-encodes it as JPEG quality
	            	// 100 for the upload body. A file that could not be written ends the share.
	            	Bitmap bi = BitmapFactory.decodeFile(facebookimage);	            	
	            	if (bi == null) {
	            		mProgessDialog.dismiss();
	            		Toast.makeText(mContext.getApplicationContext(), "Share error", Toast.LENGTH_SHORT).show();
	            		return;
	            	}
	            	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	            	bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
	            	byte[] imgData = baos.toByteArray();
		            // The post carries the caption in name and the JPEG bytes in source;
		            // autor_date comes from the saveComicStrip call made just before in
		            // SaveTirinha.
		            Bundle postParams = new Bundle();
		            postParams.putString("name","Criada por "+autor+" em "+autor_date);
		            postParams.putByteArray("source",imgData);
		                
		            Request.Callback callback= new Request.Callback() {
		            		public void onCompleted(Response response) {
		                    String postId = null;
		                    // failed requests carry no graph object
		                    if (response.getGraphObject() != null) {
		                    JSONObject graphResponse = response
		                                               .getGraphObject()
		                                               .getInnerJSONObject();
		                    try {
		                        postId = graphResponse.getString("id");
		                    } catch (JSONException e) {
		                        Log.i("mio",
		                            "JSON error "+ e.getMessage());
		                    }
		                    }
		                    FacebookRequestError error = response.getError();
		                    // On error, the dialog closes and a toast is shown; is_sharing stays true.
		                    if (error != null) {
		                    	mProgessDialog.dismiss();
		                        Toast.makeText(mContext.getApplicationContext(),
		                             error.getErrorMessage(),
		                             Toast.LENGTH_SHORT).show();
		                        } else {
		                    	String mensaje="";
		                    	// A successful post ends the share, so later login callbacks no
		                    	// longer start SaveTirinha; the confirm dialog then asks about
		                    	// starting a new strip.
		                    	is_sharing=false;
		                    	mProgessDialog.dismiss();	
		                    	mensaje="SUA TIRINHA FOI SALVA E COMPARTILHADA. DESEJA CRIAR UMA NOVA TIRINHA?";	
		        		    	AppConfirm.app_launched(mContext,comicsPhotoSorter,mActivity,mensaje);		                    	
		                    }
		                }
		            };

		            // Sent through RequestAsyncTask, so publishStory returns at once and the
		            // callback runs when the upload finishes.
		            Request request = new Request(session, "me/photos", postParams, 
		                                  HttpMethod.POST, callback);

		            RequestAsyncTask task = new RequestAsyncTask(request);
		            task.execute();
	            
	            }
	        } 
	    }
	
	 /**
	  * Logs a base64 SHA-1 hash of each signing certificate of this package, creates an unopened
	  * active session if there is none, and reports the user as connected when the session is open
	  * or when is_facebook was stored by an earlier successful me request. The stored flag lets
	  * panel 1 unlock without a live session.
	  */
	 public boolean checkFacebook()
		{
			 try {
			        PackageInfo info = getPackageManager().getPackageInfo(
			                "com.privilin.turmadamonica", 
			                PackageManager.GET_SIGNATURES);
			        for (Signature signature : info.signatures) {
			            // "SHA" selects SHA-1 in the standard Java providers; a missing algorithm
			            // or package is caught and only skips the log line.
			            MessageDigest md = MessageDigest.getInstance("SHA");
			            md.update(signature.toByteArray());
			            Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			        }
			    } catch (PackageManager.NameNotFoundException e) {

			    } catch (NoSuchAlgorithmException e) {

			    }
		        Session currentSession = Session.getActiveSession();
		        if (currentSession == null || currentSession.getState().isClosed()) {
		            currentSession = new Session.Builder(mContext).build();
		            Session.setActiveSession(currentSession);
		        }
		        if (!currentSession.isOpened()) {
		        	if (!currentSession.isOpened() ) {
		        		boolean is_facebook = prefs.getBoolean("is_facebook", false);
		        		if(!is_facebook){
			        		return false;	
		        		}else{
		        			return true;	
		        		}
		        	} else {
		        		return false;
		        	}
		        }
		        return true;		
		}		
	
	/**
	 * Starts or resumes login. With an open session it requests the current user at once;
	 * otherwise it installs a new session and opens it for read with the email permission, SSO
	 * with fallback, reporting through callback to onSessionStateChange. Both paths end in the
	 * same me-request handling as onActivityResult, so a change to what happens after login has to
	 * be made in all three copies.
	 */
	public void connectFacebook()
	{
			 try {
			        PackageInfo info = getPackageManager().getPackageInfo(
			                "com.privilin.turmadamonica", 
			                PackageManager.GET_SIGNATURES);
			        for (Signature signature : info.signatures) {
			            MessageDigest md = MessageDigest.getInstance("SHA");
			            md.update(signature.toByteArray());
			            Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			        }
			    } catch (PackageManager.NameNotFoundException e) {

			    } catch (NoSuchAlgorithmException e) {

			    }
		        Session currentSession = Session.getActiveSession();
		        if (currentSession == null || currentSession.getState().isClosed()) {
		            currentSession = new Session.Builder(mContext).build();
		            Session.setActiveSession(currentSession);
		        }
		        if (currentSession.isOpened()) {
		        	System.out.println("si tengo sesion");
		            Request.executeMeRequestAsync(currentSession,
		                    new Request.GraphUserCallback() {
		              @Override
		              public void onCompleted(GraphUser user, Response response) {
		                if (user != null) {
		                	System.out.println("currentSession.isOpened-Hello " + user.getName() + "!");
		                	autor=user.getName();
		    	        	editor.putBoolean("is_facebook", true);
		    	        	editor.commit();
		                	autor_email=""+user.asMap().get("email");
		                	if(sharecomic==true && is_sharing==true){
		                		SaveTirinha saveT=new SaveTirinha();
		                   	saveT.execute();
		               	}
		    	        	listObjects.setVisibility(View.VISIBLE);
		                }
		              }
		            });
		          } else if (!currentSession.isOpened()) {
		              Session.OpenRequest op = new Session.OpenRequest((Activity)mContext);
			          op.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
			          op.setCallback(callback);
			          op.setPermissions(PERMISSIONS_READ);
			          // A fresh session replaces the active one before opening, so the unopened
			          // session created a few lines above is not the one that gets opened.
			          Session currentSession_ = new Session.Builder(mContext).build();
			          Session.setActiveSession(currentSession_);
			          currentSession_.openForRead(op); 
		          }
		}
	
	/**
	 * Reached through callback. An opened state, which includes a token update, triggers the me
	 * request; a closed state dismisses the progress dialog shown by the share button.
	 */
	private void onSessionStateChange(final Session session, SessionState state,Exception exception) {
		if (state.isOpened()) {
			System.out.println("yaaaa tengo sesion");
		    Request.executeMeRequestAsync(session,
		            new Request.GraphUserCallback() {
		      @Override
		      public void onCompleted(GraphUser user, Response response) {
		        if (user != null) {
		        	System.out.println("onSessionStateChange-Hello " + user.getName() + "!");
		        	autor=user.getName();
		        	editor.putBoolean("is_facebook", true);
		        	editor.commit();
		        	autor_email=""+user.asMap().get("email");
		        	if(sharecomic==true && is_sharing==true){
		                SaveTirinha saveT=new SaveTirinha();
		            	saveT.execute();
		            }
		        	listObjects.setVisibility(View.VISIBLE);
		      }
		      }
		    });
		    
		}

	    if (state.isClosed()) {
		        mProgessDialog.dismiss();
		        Log.i("turma", "Logged out...");      
		 }
	}
	
	
	/**
	 * Rewrites mistirinhas.txt as its current content, a newline and the new record. Because
	 * getFile ends every line with a newline, an empty line builds up before each record: after
	 * two saves the file reads empty line, record 1, empty line, record 2. Write errors are
	 * ignored.
	 */
	public void grabar(String newStrip) { 
	       try {
			String tempString = getFile();
	    	   OutputStreamWriter archivo = new OutputStreamWriter(openFileOutput("mistirinhas.txt", Activity.MODE_PRIVATE)); 
	    	   String salida=tempString+"\n"+newStrip;
	    	   System.out.println("-----------Archivo");
	    	   System.out.println(salida);
	    	   System.out.println("-----------");
	    	   archivo.write(salida);
	    	   archivo.flush(); 
	    	   archivo.close();
	       } catch (IOException e) { 
	       } 
	    } 

	    /**
	     * Linear search for an exact file name match in the array from fileList.
	     */
	    private boolean existe(String[] archivos, String buscado) { 
	       for(int f=0; f < archivos.length; f++) 
	          if(buscado.equals(archivos[f])) 
	             return true; 
	       return false;
	    }
	    
	    /**
	     * Returns the whole file with every line ending in a newline, or an empty string when the
	     * file does not exist; on a read error it returns what was read so far.
	     */
	    public String getFile() { 
	    	String content="";
	       try { 
	    	   String[] archivos=fileList(); 
	           if (existe(archivos, "mistirinhas.txt")) { 
	              InputStreamReader archivo = new InputStreamReader(openFileInput("mistirinhas.txt"));
	              BufferedReader br = new BufferedReader(archivo);
	              String linea = br.readLine();
	              while (linea != null) {
	            	  content+=linea+"\n";
	                  linea = br.readLine();
	              }
	              br.close();
	              archivo.close();
	              return content;
	           }
	       } catch (IOException e) { 
	       } 
	       return content;
	    }
	    
	 /**
	  * Must run on the UI thread because it reads view drawing caches. Panels whose bg is -1 are
	  * skipped; each other panel is written as <seconds>_image_<index>.jpg at quality 95 and its
	  * path is added to the record. When at least one panel was written, the record is saved and
	  * the same bitmaps are stitched. It returns true in every case, even when no panel was saved.
	  */
	 public boolean saveComicStrip() 
	 {
			String lineaComic="";
	        Long tsLong = System.currentTimeMillis()/1000;
	    	String timestampTurma = tsLong.toString();
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			autor_date=dateFormat.format(new Date());
			// Record format: "<unix seconds>-<dd/MM/yyyy>-<autor>-" followed by one "<path>-" per
			// saved panel. The trailing dash is stripped before writing. A "-" in the name is
			// written as U+2010, which looks the same, so the fields do not shift.
			lineaComic+=timestampTurma+"-"+autor_date+"-"+autor.replace("-", "\u2010")+"-";
		    String root;
		    ArrayList<Bitmap> bitmaplist = new ArrayList<Bitmap>();
			for(int i=0;i<this.comicsPhotoSorter.size();i++){
			    // Removes the delete control first so it does not appear in the captured image.
			    this.comicsPhotoSorter.get(i).removeDeleteButton();
			    this.comicsPhotoSorter.get(i).setDrawingCacheEnabled(true);
			    mFlipper.getChildAt(i).setDrawingCacheEnabled(true);
			    if(this.comicsPhotoSorter.get(i).bg==-1){
			    	
			    }else{
			    	// Captures the flipper child, the container that holds the canvas. The
			    	// per-panel JPEG is written before appendImages draws its frame onto this same
			    	// bitmap object.
			    	Bitmap b =mFlipper.getChildAt(i).getDrawingCache();
				    FileOutputStream fo;
					try {
					    root = getDir(this.getApplicationContext()).getAbsolutePath();
					    System.out.println("dessss:"+root);
					    File dir = new File(root + "/turmadamonica/tirinha");
					    dir.mkdirs();
					    String tirinhaName = timestampTurma+"_image_"+i+".jpg";
					    File dest = new File(dir,tirinhaName);
					    fo = new FileOutputStream(dest);
					    b.compress(Bitmap.CompressFormat.JPEG, 95, fo);
					    fo.close();
					    bitmaplist.add(b);
						lineaComic+=dest.getAbsolutePath()+"-";
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					};		    	
			    }
			}
			// Example: only panels 0 and 2 have a background, so two files are written, the record
			// ends with both paths, and appendImages places the two side by side. The trailing
			// dash is cut before writing.
			if(bitmaplist.size()>0){
		    lineaComic = lineaComic.substring(0, lineaComic.length() - 1);
			grabar(lineaComic);
			facebookimage=appendImages(bitmaplist);
			}
			return true;
	 }	    
	 
		/**
		 * Serialises the panels to JSON and sends them with the author data as query parameters on
		 * Constants.SERVER plus createtirinha/. It runs in SaveTirinha.doInBackground, off the UI
		 * thread, and the response is only printed.
		 */
		public void sendComicStrip(String autor, String autor_email)
		{
			 String url="";
		    try {
		        StringBuilder sb= new StringBuilder();
		        sb.append('['); 
		        for(int i=0;i<comicsPhotoSorter.size();i++){
		        	// Panels are chosen here by bgid != 0, while saveComicStrip chooses by bg !=
		        	// -1. Each chosen panel becomes
		        	// {"background":{"image":"<bgid>","x":0,"y":0},"elements":[...]}, and each
		        	// element carries its y, quoted text, image id, x and scale_factor.
		        	if(comicsPhotoSorter.get(i).bgid==0){
		        		
		        	}else{
				        // Comma before every panel object but the first: a length above 1 means
				        // something already follows the opening bracket.
				        if (sb.length() > 1) {  
				            sb.append(",");  
				        } 		        		
			        	sb.append('{');
		        		sb.append("\"background\":"+"{\"image\":\""+comicsPhotoSorter.get(i).bgid+"\",\"x\":0,\"y\":0");
		        		sb.append('}');
				        	//BALLOONS ELEMENTS
				        sb.append(",\"elements\":[");		    	
				        for(int j=0;j<comicsPhotoSorter.get(i).mImages.size();j++){
				  	        if (j != 0) {  
					            sb.append(",");  
					        } 		
				        
				            sb.append("{\"y\":"+comicsPhotoSorter.get(i).mImages.get(j).getMinY()+",\"text\":"+JSONObject.quote(comicsPhotoSorter.get(i).mImages.get(j).textShare.getText().toString())+",\"image\":\""+comicsPhotoSorter.get(i).mImages.get(j).imageId+"\",\"x\":"+comicsPhotoSorter.get(i).mImages.get(j).getMinX()+",\"scale_factor\":"+comicsPhotoSorter.get(i).mImages.get(j).getScaleX()+"}");
				        }
				        sb.append("]}");
		        	}
		        } 
		        sb.append(']'); 
		        System.out.println("JSON:"+sb);
		        // The author name is encoded as UTF-8; the email and the JSON use the
		        // single-argument encode, which follows the platform default charset. Width and
		        // height are taken from panel 0 only.
		        String data="autor="+URLEncoder.encode(autor, "UTF-8")+"&autor_email="+URLEncoder.encode(autor_email)+"&width="+comicsPhotoSorter.get(0).getWidth()+"&height="+comicsPhotoSorter.get(0).getHeight()+"&platform=android&tirinha="+URLEncoder.encode(sb.toString());
		        System.out.println("NOVA:"+data);
		        url = Constants.SERVER+"createtirinha/?"+data;		
		    } catch (UnsupportedEncodingException e) { e.printStackTrace(); }			    
			System.out.println(url);
		    JSONParser jParser = new JSONParser();
			JSONObject json = jParser.getJSONFromUrl(url);
			System.out.println("dd:"+json);
		}
	 
	@Override
	public void onClick(View v) {
		// Closes the editor without saving.
		if (v == btMenu) { 
             System.out.println("HOLAAAA");
        	 this.finish();
 	          		
 		} else if (v == btMusic) { 
			// Toggles music after the touch listener has shown the pressed art; the chosen state
			// is stored as play_music so onResume restores it.
			if (v.isSelected()) {
				v.setSelected(false);
	    		btMusic.setImageResource(R.drawable.btsomdesligado);
	    		mp.release();
	    		editor.putBoolean("play_music", false);
	    		editor.commit();
	    	}else{
	    		v.setSelected(true);
	    		btMusic.setImageResource(R.drawable.btsomligado);
	    		mp = MediaPlayer.create(this, R.raw.cebolin);
	    		mp.setLooping(true);
	    		mp.start();
	    		editor.putBoolean("play_music", true);
	    		editor.commit();
	    	}
 		} else if (v == ImageButtonDelete) { 
 			// Deletion is confirmed in a dialog that receives all four canvases.
 			AppConfirmDelete.app_launched(mContext,comicsPhotoSorter,mActivity);
 		} else if (v == ImageButtonShare) { 
 			// Share flow: a progress dialog stays up while connectFacebook logs in; the login
 			// callback starts SaveTirinha, which sends the description, saves the strip and calls
 			// publishStory, whose callbacks close the dialog.
 			mProgessDialog = ProgressDialog.show(CriarTininhaActivity.this, "", "Carregando",true,false);
	         sharecomic=true;
	         is_sharing=true;
	         connectFacebook();
	     } else if (v == ImageButtonSave) { 
	          // Saving runs synchronously on the UI thread, so the dialog opens and closes within
	          // this call.
	          mProgessDialog = ProgressDialog.show(CriarTininhaActivity.this, "", "Carregando",true,false);
	          if(saveComicStrip()){
	    		mProgessDialog.dismiss();
	          	String mensaje="SUA TIRINHA FOI SALVA. DESEJA CRIAR UMA NOVA TIRINHA?";	
	        	AppConfirm.app_launched(mContext,comicsPhotoSorter,mActivity,mensaje);
	        	}else{
	        		mProgessDialog.dismiss();
	        	}
	       } else if (v == btnNextComic){ 
	            	// Moving forward re-enables and undims the previous arrow.
	            	btnPrevComic.setEnabled(true);
	        		float alpha=1.f;
	        		AlphaAnimation alphaUp = new AlphaAnimation(alpha, alpha);
	        		alphaUp.setFillAfter(true);
	        		btnPrevComic.startAnimation(alphaUp);
	        		mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.go_next_in));
	        		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.go_next_out));
	    			mFlipper.showNext();
	    			currentComic++;
	    	      	listObjects.setVisibility(View.VISIBLE);
	    	      	// The toolbar is cleared before the 21 buttons of the new panel are added, in
	    	      	// the same order LoadPaquetes uses; a button still attached to the toolbar
	    	      	// could not be added again, so the clear also makes returning to a panel
	    	      	// possible.
	    	      	listObjects.removeAllViews();
	    	      	if(currentComic<4){
		    				listObjects.addView(arrbg.get(currentComic));
		    				listObjects.addView(arrbaloes.get(currentComic));
		    				listObjects.addView(monicafree.get(currentComic));
		    				listObjects.addView(onomatopeias.get(currentComic));
		    				listObjects.addView(torcer.get(currentComic));
		    				listObjects.addView(turma.get(currentComic));
		    				listObjects.addView(copa1.get(currentComic));
		    				listObjects.addView(copa2.get(currentComic));
		    				listObjects.addView(copa3.get(currentComic));
		    				listObjects.addView(princesas.get(currentComic));
		    				listObjects.addView(cebolinhafree.get(currentComic));
		    				listObjects.addView(cascaofree.get(currentComic));
		    				listObjects.addView(magalifree.get(currentComic));
		    				listObjects.addView(chicofree.get(currentComic));
		    				listObjects.addView(objetosfree.get(currentComic));
		    				listObjects.addView(anospago.get(currentComic));
		    				listObjects.addView(premium1pago.get(currentComic));
		    				listObjects.addView(premium2pago.get(currentComic));
		    				listObjects.addView(premium3pago.get(currentComic));
		    				listObjects.addView(premium4pago.get(currentComic));
		    				listObjects.addView(premium5pago.get(currentComic));
		    		}
	   				// Panel 3 is the last, so the next arrow is disabled and dimmed there.
	   				if(currentComic==3){
	   					float alphaUp1=.45f;
	   					AlphaAnimation alphaUpButton1 = new AlphaAnimation(alphaUp1, alphaUp1);
	   					alphaUpButton1.setFillAfter(true);
		        		btnNextComic.startAnimation(alphaUpButton1);
		        		btnNextComic.setEnabled(false);
		           	} 
	   				// Panel 1 needs a Facebook login, panel 2 shows a one-time message from its
	   				// own preferences file, and panel 3 needs SKU_SQUARE4 or SKU_SQUARE3; a locked
	   				// panel hides the toolbar and opens the matching dialog.
	   				if(currentComic==1){
	   					if(!checkFacebook()){
	   						listObjects.setVisibility(View.INVISIBLE);
	   						AppConfirmConnect.app_launched(mContext,mActivity);
	   					}
	   				}else if(currentComic==2){
		   				SharedPreferences prefs1 = getSharedPreferences("turma3_firsttime", Context.MODE_PRIVATE);
			            boolean firsttime = prefs1.getBoolean("firsttime", true);
			            if (firsttime) {
			            	String mensaje="O TERCEIRO QUADRINHO AGORA \u00c9 GR\u00c1TIS! SE VOC\u00ca HAVIA COMPRADO ANTERIORMENTE, O QUARTO QUADRINHO ESTAR\u00c1 DESTRAVADO";
			        		AppConfirmTirinhaFree.app_launched(mContext,mensaje);
			        	  
			    		    SharedPreferences.Editor editor = prefs1.edit();
			    		    editor.putBoolean("firsttime", false);
			    		    editor.commit();
			            }	  					
	   				}else if(currentComic==3){
		   					// A null globalInventory throws inside the try and lands in the catch,
		   					// so before the first inventory result panel 3 is treated as not
		   					// purchased.
		   					try{
			   					if(globalInventory.getPurchase(Constants.SKU_SQUARE4)!=null || globalInventory.getPurchase(Constants.SKU_SQUARE3)!=null){
			   							}else{
			   								listObjects.setVisibility(View.INVISIBLE);
			   								AppConfirmSquare.app_launched(mContext,mActivity,Constants.SKU_SQUARE4);
			   							}		   						
		   					}catch(Exception e){
								listObjects.setVisibility(View.INVISIBLE);
								AppConfirmSquare.app_launched(mContext,mActivity,Constants.SKU_SQUARE4);
		   					}
	   				}	   				
	            } else if (v == btnPrevComic){ 
	 	       	    // Mirror of the forward step: re-enables the next arrow, moves back one panel
	 	       	    // and rebuilds the toolbar for the new index.
	 	       	    btnNextComic.setEnabled(true);
	        		float alpha=1.f;
	        		AlphaAnimation alphaUp = new AlphaAnimation(alpha, alpha);
	        		alphaUp.setFillAfter(true);
	        		btnNextComic.startAnimation(alphaUp);
	        		currentComic--;
	        		mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.go_prev_in));
	        		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.go_prev_out));
	    			mFlipper.showPrevious();   			
	    			listObjects.setVisibility(View.VISIBLE);
	    			listObjects.removeAllViews();
	    			if(currentComic>=0){
	    				listObjects.addView(arrbg.get(currentComic));
	    				listObjects.addView(arrbaloes.get(currentComic));
	    				listObjects.addView(monicafree.get(currentComic));
	    				listObjects.addView(onomatopeias.get(currentComic));
	    				listObjects.addView(torcer.get(currentComic));
	    				listObjects.addView(turma.get(currentComic));
	    				listObjects.addView(copa1.get(currentComic));
	    				listObjects.addView(copa2.get(currentComic));
	    				listObjects.addView(copa3.get(currentComic));
	    				listObjects.addView(princesas.get(currentComic));
	    				listObjects.addView(cebolinhafree.get(currentComic));
	    				listObjects.addView(cascaofree.get(currentComic));
	    				listObjects.addView(magalifree.get(currentComic));
	    				listObjects.addView(chicofree.get(currentComic));
	    				listObjects.addView(objetosfree.get(currentComic));
	    				listObjects.addView(anospago.get(currentComic));
	    				listObjects.addView(premium1pago.get(currentComic));
	    				listObjects.addView(premium2pago.get(currentComic));
	    				listObjects.addView(premium3pago.get(currentComic));
	    				listObjects.addView(premium4pago.get(currentComic));
	    				listObjects.addView(premium5pago.get(currentComic));

	    			}
	       			// Panel 0 is the first, so the previous arrow is disabled and dimmed there.
	       			if(currentComic==0){
	       					float alphaDown=.45f;
	       		 			AlphaAnimation alphaUpButton1Down = new AlphaAnimation(alphaDown, alphaDown);
	       		 			alphaUpButton1Down.setFillAfter(true);
	       		 			btnPrevComic.startAnimation(alphaUpButton1Down);
		        			btnPrevComic.setEnabled(false);
	       			} 
	       			// Same locks as going forward, except that panel 2 shows no message when
	       			// reached backwards.
	       			if(currentComic==1){
	   					if(!checkFacebook()){
	   						listObjects.setVisibility(View.INVISIBLE);
	   						AppConfirmConnect.app_launched(mContext,mActivity);
	   					}
	   				}else if(currentComic==2){
	   				}else if(currentComic==3){
		   					try{
			   					if(globalInventory.getPurchase(Constants.SKU_SQUARE4)!=null || globalInventory.getPurchase(Constants.SKU_SQUARE3)!=null){
			   							}else{
			   								listObjects.setVisibility(View.INVISIBLE);
			   								AppConfirmSquare.app_launched(mContext,mActivity,Constants.SKU_SQUARE4);
			   						    }		   						
		   					}catch(Exception e){
								listObjects.setVisibility(View.INVISIBLE);
								AppConfirmSquare.app_launched(mContext,mActivity,Constants.SKU_SQUARE4);
		   					}
	   				}
	 	} 
	    
	}
	/**
	 * Returns share, save and delete to the disabled 45% look they have when the activity starts.
	 */
	public void hideButtons(){
		float alpha=.45f;
		AlphaAnimation alphaUp = new AlphaAnimation(alpha, alpha);
		alphaUp.setFillAfter(true);
		ImageButtonShare.setEnabled(false);
		ImageButtonShare.startAnimation(alphaUp);
		ImageButtonSave.setEnabled(false);
		ImageButtonSave.startAnimation(alphaUp);
		ImageButtonDelete.setEnabled(false);
		ImageButtonDelete.startAnimation(alphaUp);
	}
	
	/**
	 * Billing errors are only written to the log; the user sees nothing.
	 */
	void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }	
	/**
	 * Second half of the share flow. doInBackground sends the JSON description off the UI thread;
	 * onPostExecute, back on the UI thread, captures and saves the panels and, since
	 * saveComicStrip always returns true, calls publishStory.
	 */
	class SaveTirinha extends AsyncTask<Object, Void, String> { 		 
		@Override 
		protected void onPreExecute() { 
			super.onPreExecute();
		    } 
		@Override 
		protected void onPostExecute(String filePath) { 
			super.onPostExecute(filePath);
			// onDestroy has cleared the fields this uses.
			if (mActivity == null) return;
			if(saveComicStrip()){
		        publishStory();
			};	
		    } 
		@Override 
		protected String doInBackground(Object... params) {
          	sendComicStrip(autor,autor_email);
			return "done";
			} 
		
	}	
	/**
	 * Shows a progress dialog, builds every category button list in doInBackground, then fills the
	 * toolbar with panel 0's buttons and dismisses the dialog.
	 */
	class LoadPaquetes extends AsyncTask<Object, Void, String> { 		 
		@Override 
		protected void onPreExecute() { 
			super.onPreExecute();
	        mProgessDialog = ProgressDialog.show(CriarTininhaActivity.this, "", "Carregando",true,false);
		    } 
		@Override 
		protected void onPostExecute(String filePath) { 
			super.onPostExecute(filePath);
			// onDestroy has cleared the fields this uses.
			if (mActivity == null) return;
    			// Toolbar order matches the one onClick uses, so the panel 0 set looks the same as
    			// after paging back to it.
    			listObjects.addView(arrbg.get(0));
   				listObjects.addView(arrbaloes.get(0));
   				listObjects.addView(monicafree.get(0));
   				listObjects.addView(onomatopeias.get(0));
   				listObjects.addView(torcer.get(currentComic));
   				listObjects.addView(turma.get(currentComic));
   				listObjects.addView(copa1.get(currentComic));
   				listObjects.addView(copa2.get(currentComic));
   				listObjects.addView(copa3.get(currentComic));
   				listObjects.addView(princesas.get(currentComic));
   				listObjects.addView(cebolinhafree.get(0));
   				listObjects.addView(cascaofree.get(0));
   				listObjects.addView(magalifree.get(0));
   				listObjects.addView(chicofree.get(0));
   				listObjects.addView(objetosfree.get(0));
   				listObjects.addView(anospago.get(0));
   				listObjects.addView(premium1pago.get(0));
   				listObjects.addView(premium2pago.get(0));
   				listObjects.addView(premium3pago.get(0));
   				listObjects.addView(premium4pago.get(0));
   				listObjects.addView(premium5pago.get(0));
	           mProgessDialog.dismiss();
	    } 
		@Override 
		protected String doInBackground(Object... params) { 
			 System.out.println("AFUERA2:"+canvasW+"-"+canvasH);
	    	 DisplayMetrics metrics = new DisplayMetrics();
	    	 getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
	    	 int widthInPixels = metrics.widthPixels;
	    	 int heightInPixels = metrics.heightPixels;
	    	 float scaleFactor = metrics.density;		
	    	
	    	 float widthDp = widthInPixels / scaleFactor;
	    	 float heightDp = heightInPixels / scaleFactor;
	    	 float smallestWidth = Math.min(widthDp, heightDp);		
	    	
			// Each category gets four buttons, one per panel, all built with the canvas size
			// captured at first layout.
			arrbaloes.add(Paquetes.ShowElements("baloes", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_baloes,comicsPhotoSorter.get(0),mActivity));
			arrbaloes.add(Paquetes.ShowElements("baloes", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_baloes,comicsPhotoSorter.get(1),mActivity));
			arrbaloes.add(Paquetes.ShowElements("baloes", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_baloes,comicsPhotoSorter.get(2),mActivity));
			arrbaloes.add(Paquetes.ShowElements("baloes", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_baloes,comicsPhotoSorter.get(3),mActivity));

		    //BACKGROUNDS
			arrbg.add(Paquetes.ShowBg(ImageButtonSave,ImageButtonDelete,ImageButtonShare, mContext,R.drawable.selector_bt_obj_bg,comicsPhotoSorter.get(0)));
			arrbg.add(Paquetes.ShowBg(ImageButtonSave,ImageButtonDelete,ImageButtonShare,mContext,R.drawable.selector_bt_obj_bg,comicsPhotoSorter.get(1)));
			arrbg.add(Paquetes.ShowBg(ImageButtonSave,ImageButtonDelete,ImageButtonShare,mContext,R.drawable.selector_bt_obj_bg,comicsPhotoSorter.get(2)));
			arrbg.add(Paquetes.ShowBg(ImageButtonSave,ImageButtonDelete,ImageButtonShare,mContext,R.drawable.selector_bt_obj_bg,comicsPhotoSorter.get(3)));
			
			onomatopeias.add(Paquetes.ShowElements("onomatopeias", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_onomatopeias,comicsPhotoSorter.get(0),mActivity));
			onomatopeias.add(Paquetes.ShowElements("onomatopeias", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_onomatopeias,comicsPhotoSorter.get(1),mActivity));
			onomatopeias.add(Paquetes.ShowElements("onomatopeias", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_onomatopeias,comicsPhotoSorter.get(2),mActivity));
			onomatopeias.add(Paquetes.ShowElements("onomatopeias", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_onomatopeias,comicsPhotoSorter.get(3),mActivity));

			torcer.add(Paquetes.ShowElements("torcer", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_torcer,comicsPhotoSorter.get(0),mActivity));
			torcer.add(Paquetes.ShowElements("torcer", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_torcer,comicsPhotoSorter.get(1),mActivity));
			torcer.add(Paquetes.ShowElements("torcer", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_torcer,comicsPhotoSorter.get(2),mActivity));
			torcer.add(Paquetes.ShowElements("torcer", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_torcer,comicsPhotoSorter.get(3),mActivity));
			turma.add(Paquetes.ShowElements("turma", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_turma,comicsPhotoSorter.get(0),mActivity));
			turma.add(Paquetes.ShowElements("turma", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_turma,comicsPhotoSorter.get(1),mActivity));
			turma.add(Paquetes.ShowElements("turma", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_turma,comicsPhotoSorter.get(2),mActivity));
			turma.add(Paquetes.ShowElements("turma", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_turma,comicsPhotoSorter.get(3),mActivity));
			monicafree.add(Paquetes.ShowElements("monicafree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_monica,comicsPhotoSorter.get(0),mActivity));
			monicafree.add(Paquetes.ShowElements("monicafree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_monica,comicsPhotoSorter.get(1),mActivity));
			monicafree.add(Paquetes.ShowElements("monicafree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_monica,comicsPhotoSorter.get(2),mActivity));
			monicafree.add(Paquetes.ShowElements("monicafree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_monica,comicsPhotoSorter.get(3),mActivity));
			cebolinhafree.add(Paquetes.ShowElements("cebolinhafree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_cebolinha,comicsPhotoSorter.get(0),mActivity));
			cebolinhafree.add(Paquetes.ShowElements("cebolinhafree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_cebolinha,comicsPhotoSorter.get(1),mActivity));
			cebolinhafree.add(Paquetes.ShowElements("cebolinhafree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_cebolinha,comicsPhotoSorter.get(2),mActivity));
			cebolinhafree.add(Paquetes.ShowElements("cebolinhafree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_cebolinha,comicsPhotoSorter.get(3),mActivity));
			cascaofree.add(Paquetes.ShowElements("cascaofree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_cascao,comicsPhotoSorter.get(0),mActivity));
			cascaofree.add(Paquetes.ShowElements("cascaofree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_cascao,comicsPhotoSorter.get(1),mActivity));
			cascaofree.add(Paquetes.ShowElements("cascaofree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_cascao,comicsPhotoSorter.get(2),mActivity));
			cascaofree.add(Paquetes.ShowElements("cascaofree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_cascao,comicsPhotoSorter.get(3),mActivity));
			magalifree.add(Paquetes.ShowElements("magalifree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_magali,comicsPhotoSorter.get(0),mActivity));
			magalifree.add(Paquetes.ShowElements("magalifree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_magali,comicsPhotoSorter.get(1),mActivity));
			magalifree.add(Paquetes.ShowElements("magalifree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_magali,comicsPhotoSorter.get(2),mActivity));
			magalifree.add(Paquetes.ShowElements("magalifree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_magali,comicsPhotoSorter.get(3),mActivity));
			chicofree.add(Paquetes.ShowElements("chicofree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_chico,comicsPhotoSorter.get(0),mActivity));
			chicofree.add(Paquetes.ShowElements("chicofree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_chico,comicsPhotoSorter.get(1),mActivity));
			chicofree.add(Paquetes.ShowElements("chicofree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_chico,comicsPhotoSorter.get(2),mActivity));
			chicofree.add(Paquetes.ShowElements("chicofree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_chico,comicsPhotoSorter.get(3),mActivity));
			objetosfree.add(Paquetes.ShowElements("objetosfree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_objetos,comicsPhotoSorter.get(0),mActivity));
			objetosfree.add(Paquetes.ShowElements("objetosfree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_objetos,comicsPhotoSorter.get(1),mActivity));
			objetosfree.add(Paquetes.ShowElements("objetosfree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_objetos,comicsPhotoSorter.get(2),mActivity));
			objetosfree.add(Paquetes.ShowElements("objetosfree", mContext,canvasW,canvasH,R.drawable.selector_bt_obj_objetos,comicsPhotoSorter.get(3),mActivity));
			//COPAS
			int drawabletemp=R.drawable.selector_bt_obj_copa1_off;
	    	try{
		    	if(globalInventory.getPurchase(Constants.SKU_PREMIUM_COPA1)!=null){
					drawabletemp=R.drawable.selector_bt_obj_copa1;
		    	}
	    	}catch(Exception e){}	
			copa1.add(Paquetes.ShowElements("copa1", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(0),mActivity));
			copa1.add(Paquetes.ShowElements("copa1", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(1),mActivity));
			copa1.add(Paquetes.ShowElements("copa1", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(2),mActivity));
			copa1.add(Paquetes.ShowElements("copa1", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(3),mActivity));
			
			drawabletemp=R.drawable.selector_bt_obj_copa2_off;
	    	try{
		    	if(globalInventory.getPurchase(Constants.SKU_PREMIUM_COPA2)!=null){
					drawabletemp=R.drawable.selector_bt_obj_copa2;
		    	}
	    	}catch(Exception e){}	
			copa2.add(Paquetes.ShowElements("copa2", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(0),mActivity));
			copa2.add(Paquetes.ShowElements("copa2", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(1),mActivity));
			copa2.add(Paquetes.ShowElements("copa2", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(2),mActivity));
			copa2.add(Paquetes.ShowElements("copa2", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(3),mActivity));

			drawabletemp=R.drawable.selector_bt_obj_copa3_off;
	    	try{
		    	if(globalInventory.getPurchase(Constants.SKU_PREMIUM_COPA3)!=null){
					drawabletemp=R.drawable.selector_bt_obj_copa3;
		    	}
	    	}catch(Exception e){}	
			copa3.add(Paquetes.ShowElements("copa3", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(0),mActivity));
			copa3.add(Paquetes.ShowElements("copa3", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(1),mActivity));
			copa3.add(Paquetes.ShowElements("copa3", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(2),mActivity));
			copa3.add(Paquetes.ShowElements("copa3", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(3),mActivity));

			drawabletemp=R.drawable.selector_bt_obj_princesas_off;
	    	try{
		    	if(globalInventory.getPurchase(Constants.SKU_PREMIUM_PRINCESAS)!=null){
					drawabletemp=R.drawable.selector_bt_obj_princesas;
		    	}
	    	}catch(Exception e){}	
			princesas.add(Paquetes.ShowElements("princesas", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(0),mActivity));
			princesas.add(Paquetes.ShowElements("princesas", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(1),mActivity));
			princesas.add(Paquetes.ShowElements("princesas", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(2),mActivity));
			princesas.add(Paquetes.ShowElements("princesas", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(3),mActivity));
			
			//PARA COMPRAR			
			drawabletemp=R.drawable.selector_bt_obj_50anos_off;
	    	// From here on a category counts as owned when either its own SKU or SKU_PREMIUM_ALL
	    	// is in the inventory.
	    	try{
		    	if(globalInventory.getPurchase(Constants.SKU_PREMIUM_50)!=null || globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL)!=null){
					drawabletemp=R.drawable.selector_bt_obj_50anos;
		    	}
	    	}catch(Exception e){}			
			anospago.add(Paquetes.ShowElements("anospago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(0),mActivity));
			anospago.add(Paquetes.ShowElements("anospago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(1),mActivity));
			anospago.add(Paquetes.ShowElements("anospago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(2),mActivity));
			anospago.add(Paquetes.ShowElements("anospago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(3),mActivity));

			drawabletemp=R.drawable.selector_bt_obj_premium1_off;
	    	try{
		    	if(globalInventory.getPurchase(Constants.SKU_PREMIUM_1)!=null || globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL)!=null){
					drawabletemp=R.drawable.selector_bt_obj_premium1;
		    	}
	    	}catch(Exception e){}				
			premium1pago.add(Paquetes.ShowElements("premium1pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(0),mActivity)); 
			premium1pago.add(Paquetes.ShowElements("premium1pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(1),mActivity)); 
			premium1pago.add(Paquetes.ShowElements("premium1pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(2),mActivity)); 
			premium1pago.add(Paquetes.ShowElements("premium1pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(3),mActivity));
						
			drawabletemp=R.drawable.selector_bt_obj_premium2_off;
	    	try{
		    	if(globalInventory.getPurchase(Constants.SKU_PREMIUM_2)!=null || globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL)!=null){
					drawabletemp=R.drawable.selector_bt_obj_premium2;
		    	}
	    	}catch(Exception e){}				
			premium2pago.add(Paquetes.ShowElements("premium2pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(0),mActivity)); 
			premium2pago.add(Paquetes.ShowElements("premium2pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(1),mActivity)); 
			premium2pago.add(Paquetes.ShowElements("premium2pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(2),mActivity)); 
			premium2pago.add(Paquetes.ShowElements("premium2pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(3),mActivity)); 
						
			drawabletemp=R.drawable.selector_bt_obj_premium3_off;
	    	try{
		    	if(globalInventory.getPurchase(Constants.SKU_PREMIUM_3)!=null || globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL)!=null){
					drawabletemp=R.drawable.selector_bt_obj_premium3;
		    	}
	    	}catch(Exception e){}	
			premium3pago.add(Paquetes.ShowElements("premium3pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(0),mActivity));
			premium3pago.add(Paquetes.ShowElements("premium3pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(1),mActivity));
			premium3pago.add(Paquetes.ShowElements("premium3pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(2),mActivity));
			premium3pago.add(Paquetes.ShowElements("premium3pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(3),mActivity));
						
			drawabletemp=R.drawable.selector_bt_obj_premium4_off;
	    	try{
		    	if(globalInventory.getPurchase(Constants.SKU_PREMIUM_4)!=null || globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL)!=null){
					drawabletemp=R.drawable.selector_bt_obj_premium4;
		    	}
	    	}catch(Exception e){}	
			premium4pago.add(Paquetes.ShowElements("premium4pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(0),mActivity));
			premium4pago.add(Paquetes.ShowElements("premium4pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(1),mActivity));
			premium4pago.add(Paquetes.ShowElements("premium4pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(2),mActivity));
			premium4pago.add(Paquetes.ShowElements("premium4pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(3),mActivity));
			
			drawabletemp=R.drawable.selector_bt_obj_premium5_off;
	    	try{
		    	if(globalInventory.getPurchase(Constants.SKU_PREMIUM_5)!=null || globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL)!=null){
					drawabletemp=R.drawable.selector_bt_obj_premium5;
		    	}
	    	}catch(Exception e){}	
			premium5pago.add(Paquetes.ShowElements("premium5pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(0),mActivity));
			premium5pago.add(Paquetes.ShowElements("premium5pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(1),mActivity));
			premium5pago.add(Paquetes.ShowElements("premium5pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(2),mActivity));
			premium5pago.add(Paquetes.ShowElements("premium5pago", mContext,canvasW,canvasH,drawabletemp,comicsPhotoSorter.get(3),mActivity));										
			return "done";
		    } 
		}
	
@Override
protected void onStart() {
    super.onStart();
    // The analytics session opened here is closed in onStop, so the two calls bracket the time the
    // activity is visible.
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
}

@Override
protected void onStop() {
    super.onStop();
    FlurryAgent.onEndSession(this);
}
	

}
